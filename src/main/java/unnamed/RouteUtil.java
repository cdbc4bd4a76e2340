package unnamed;

import android.content.Context;

/**
 * Opens a list's "more" page: the main screen on the channel with this id (the card's title and
 * statistic tag name the page, the channel decides it).
 */
public class RouteUtil {

    public static boolean openPage(Context context, String title, String channelId, String tag) {
        Logger.debug("RouteUtil", "more of " + title + " (" + tag + ") in channel " + channelId);
        return IntentRouter.openChannel(context, channelId);
    }
}
