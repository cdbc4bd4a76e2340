// Stand-in for the ijkplayer library's native player: there is no native engine here, so playback
// is handed on to android.media.MediaPlayer. Engine options and log levels have no counterpart
// there and change nothing; the playback speed is applied through MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.PlaybackParams;
import android.os.Build;

public class IjkMediaPlayer extends MediaPlayerBridge {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** The "RV32" pixel format code. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private float speed = 1f;

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    /** Applies at once while playing, else from the next start(), so that it does not start playback. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer.isPlaying()) {
            applySpeed();
        }
    }

    @Override
    public void start() {
        super.start();
        if (speed != 1f) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
