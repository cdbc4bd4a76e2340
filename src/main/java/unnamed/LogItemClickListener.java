/*
 * A tap starts LogDetailActivity with the tapped log's path in the "filePath" extra. The row
 * position is used directly as an index into the fragment's logFiles, so that list has to stay in
 * step with the adapter's rows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tortemex.news2.reward_task.debu.LogDetailActivity;
import com.tortemex.news2.reward_task.debu.fragment.NetLogFragment;

/**
 * A tap on a network log of the debug helper's log tab opens the log's text.
 */
public class LogItemClickListener implements OnItemClickListener {

    private final NetLogFragment fragment;

    public LogItemClickListener(NetLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(fragment.getActivity(), LogDetailActivity.class);
        // The third row (position 2) opens logFiles.get(2).
        intent.putExtra("filePath", fragment.logFiles.get(position).getPath());
        fragment.startActivity(intent);
    }
}
