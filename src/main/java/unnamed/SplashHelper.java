package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.news2.activity.SplashActivity;

/**
 * Shows the splash ad over a screen that asks for it (its intent carries "openSplash"): the
 * splash screen opens with COVER_STORY_TAG 1, shows its ad and closes back to that screen. A
 * recreated screen keeps its intent, whose request was already cleared, so it does not ask again.
 */
public class SplashHelper {

    public static final int COVER_STORY_TAG = 1;

    public static void onRecreate() {
        Logger.debug("SplashHelper", "screen recreated");
    }

    public static void showSplash(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("COVER_STORY_TAG", COVER_STORY_TAG);
        activity.startActivity(intent);
    }
}
