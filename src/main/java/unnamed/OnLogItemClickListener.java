/*
 * Opens the tapped network log in LogDetailActivity, passing the path of the file at the tapped
 * position as the "filePath" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tortemex.news2.reward_task.debu.LogDetailActivity;
import com.tortemex.news2.reward_task.debu.NetLogActivity;

import java.io.File;

/**
 * A tap on a network log of the debug activity opens the log's text.
 */
public class OnLogItemClickListener implements OnItemClickListener {

    private final NetLogActivity activity;

    public OnLogItemClickListener(NetLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes the activity's list of log files directly, so the adapter's rows
        // must stay in the same order as that list; the cast expects File entries.
        File file = (File) NetLogActivity.accessLogFiles(activity).get(position);
        Intent intent = new Intent(activity, LogDetailActivity.class);
        intent.putExtra("filePath", file.getPath());
        activity.startActivity(intent);
    }
}
