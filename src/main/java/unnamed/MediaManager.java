package unnamed;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.listen_audio.AudioService;

/**
 * The app's audio playback as a whole: stopAll ends the audio service when it runs (after a
 * change of user, for example).
 */
public class MediaManager {

    private static volatile MediaManager instance;

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    public void stopAll() {
        IfengNewsApp app = IfengNewsApp.requireInstance();
        if (AudioService.isServiceRunning(app)) {
            AudioService.stopService(app);
        }
    }
}
