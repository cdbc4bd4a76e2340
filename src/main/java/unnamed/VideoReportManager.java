package unnamed;

import android.content.Context;

import com.tortemex.news2.channel.util.VideoErrorReporter;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The error reporters of the players that are on screen: a player's reporter is registered while
 * its view is attached to a window.
 */
public class VideoReportManager {

    public static volatile VideoReportManager instance;

    public final Set<VideoErrorReporter> reporters = Collections.synchronizedSet(new LinkedHashSet<>());

    public static VideoReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoReportManager.class) {
                if (instance == null) {
                    instance = new VideoReportManager();
                }
            }
        }
        return instance;
    }

    public void register(VideoErrorReporter reporter) {
        if (reporter != null) {
            reporters.add(reporter);
        }
    }

    public void unregister(VideoErrorReporter reporter) {
        reporters.remove(reporter);
    }
}
