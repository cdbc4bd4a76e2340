/*
 * Static entry points that each pass their arguments straight to an IntentRouter method and return
 * its boolean; the class adds no logic of its own.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

/**
 * Opens the screen that a link leads to; hands on to IntentRouter.
 */
public final class ChannelNavigator {

    private ChannelNavigator() {
    }

    public static boolean open(Context context, Extension link) {
        return IntentRouter.route(context, link);
    }

    public static boolean openLink(Context context, Extension link) {
        return IntentRouter.openLink(context, link);
    }

    public static boolean openLink(Context context, Extension link, int source, Channel channel, Bundle extras) {
        return IntentRouter.openLink(context, link, source, channel, extras);
    }

    public static boolean navigate(Context context, Extension link, Bundle extras) {
        // Fills source with 1 and channel with null, then goes the same way as the five-argument
        // navigate.
        return IntentRouter.navigate(context, link, 1, null, extras);
    }

    public static boolean navigate(Context context, Extension link, int source, Channel channel, Bundle extras) {
        return IntentRouter.navigate(context, link, source, channel, extras);
    }

    public static boolean navigate(Context context, Extension link, int source, Channel channel, int requestCode) {
        // Given a request code instead of extras, this overload calls openExtension rather than
        // navigate, so it behaves as IntentRouter.openExtension does.
        return IntentRouter.openExtension(context, link, source, channel, requestCode);
    }
}
