package unnamed;

import com.tortemex.news2.widget.videofloat.easyfloat.data.FloatConfig;
import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern;

import java.util.ArrayList;

/**
 * Follows the app in and out of the foreground for the float windows that lie over the whole app
 * (ShowPattern.FOREGROUND, such as the floating live video): they hide while the app is in the
 * background (the video pauses) and come back with it, unless they were hidden on purpose. On
 * exit every float window is taken away.
 */
public class PlaybackManager {

    public static volatile PlaybackManager instance;

    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    public void pause() {
        for (FloatView floatView : foregroundFloats()) {
            FloatConfig config = floatView.getConfig();
            if (config.isShow()) {
                floatView.updateVisibility(android.view.View.GONE, config.getNeedShow());
            }
        }
    }

    public void resume() {
        for (FloatView floatView : foregroundFloats()) {
            FloatConfig config = floatView.getConfig();
            if (!config.isShow() && config.getNeedShow()) {
                floatView.updateVisibility(android.view.View.VISIBLE, true);
            }
        }
    }

    public void release() {
        for (FloatView floatView : new ArrayList<>(FloatWindowManager.INSTANCE.getFloatViews().values())) {
            floatView.remove();
        }
    }

    public final ArrayList<FloatView> foregroundFloats() {
        ArrayList<FloatView> result = new ArrayList<>();
        for (FloatView floatView : FloatWindowManager.INSTANCE.getFloatViews().values()) {
            if (floatView.getConfig().getShowPattern() == ShowPattern.FOREGROUND) {
                result.add(floatView);
            }
        }
        return result;
    }
}
