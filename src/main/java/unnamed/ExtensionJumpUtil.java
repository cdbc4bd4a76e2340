package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.Extension;

/**
 * IntentRouter under the name the immersive video feed uses.
 */
public class ExtensionJumpUtil extends IntentRouter {
    public static boolean jump(Context context, Extension extension, int source, Channel channel) {
        return open(context, extension, source, channel);
    }
}
