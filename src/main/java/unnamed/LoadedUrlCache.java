package unnamed;

import com.tortemex.news2.channel.holder.HtmlViewHolder;

/**
 * The addresses the web rows of the lists have loaded (HtmlViewHolder.LoadedUrlCache), as the
 * settings' cache cleaning names them.
 */
public final class LoadedUrlCache {

    private LoadedUrlCache() {
    }

    /** Forgets every loaded address, so the web rows load their pages again. */
    public static void clearLoadedUrlMap() {
        HtmlViewHolder.LoadedUrlCache.get().urls.clear();
    }
}
