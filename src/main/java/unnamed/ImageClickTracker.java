package unnamed;

import com.tortemex.news2.bean.statistics.ActionStatistic;

/**
 * Counts taps on the event picture at the bottom of an article body.
 */
public final class ImageClickTracker {
    public static final String ACTION = "eventimg_click";

    private ImageClickTracker() {
    }

    /**
     * @param isDefault 1 when the picture shown was the built-in default one
     */
    public static void track(String creativeId, String srcUrl, int isDefault, String localUrl) {
        ActionStatistic.newActionStatistic().addType(ACTION).addId(creativeId).addSrc(srcUrl)
                .add("isDefault", String.valueOf(isDefault)).start();
    }
}
