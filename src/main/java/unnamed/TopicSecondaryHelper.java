package unnamed;

import com.tortemex.news2.bean.Channel;

/**
 * Loads the header of a local channel into its adapter. That header shows the local ads
 * (AdMaterialAdapter), which come from the ad service; the ad service of this build fills no ad,
 * so the header keeps the items it was made with and only redraws.
 */
public final class TopicSecondaryHelper {

    private TopicSecondaryHelper() {
    }

    public static <T extends ItemModel> void load(Object target, Channel channel, T adapter) {
        if (target == null || channel == null || adapter == null) {
            return;
        }
        adapter.refresh();
    }
}
