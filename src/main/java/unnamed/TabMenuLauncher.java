package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortemex.news2.activity.IfengTabMainActivity;

/**
 * Opens a bottom tab of the main screen for a web page (JsBridge.gotoTabMenu): the tab named
 * menuType, or the news tab at the channel menuName when one is named. The main screen comes back
 * to the front with the pages above it closed.
 */
public class TabMenuLauncher {
    public final Context context;
    public final String menuType;
    public final String menuName;

    public TabMenuLauncher(Context context, String menuType, String menuName) {
        this.context = context;
        this.menuType = menuType;
        this.menuName = menuName;
    }

    public void launch() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IfengTabMainActivity.class);
        intent.putExtra("tab", menuType);
        intent.putExtra("channelId", menuName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
