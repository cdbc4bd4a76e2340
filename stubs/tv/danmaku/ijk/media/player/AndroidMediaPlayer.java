// Stand-in for the ijkplayer library's platform player: android.media.MediaPlayer behind the
// IMediaPlayer interface.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public class AndroidMediaPlayer extends MediaPlayerBridge {

    public MediaPlayer getInternalMediaPlayer() {
        return mediaPlayer;
    }
}
