package unnamed;

import com.tortemex.news2.channel.entity.ChannelItemBean;

/**
 * The cover type of a list item, as ImageTypeUtil tells it.
 */
public final class ThumbnailUtil {

    private ThumbnailUtil() {
    }

    public static int getThumbnailType(ChannelItemBean item) {
        return ImageTypeUtil.getType(item);
    }
}
