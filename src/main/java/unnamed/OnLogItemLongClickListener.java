/*
 * Answers a long press with a confirm dialog. Confirming deletes the whole log directory on a
 * background thread and empties the activity's list at once, so the adapter redraws with no rows.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.tortemex.news2.reward_task.debu.NetLogActivity;

import java.io.File;

/**
 * A long press on a network log of the debug activity asks, then deletes every network log.
 */
public class OnLogItemLongClickListener implements OnItemLongClickListener {

    private final NetLogActivity activity;

    public OnLogItemLongClickListener(NetLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        AlertDialog dialog = new ConfirmDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("确定要清除所有网络日志?")
                .setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.cancel())
                .setPositiveButton("确定", (dialogInterface, which) -> {
                    dialogInterface.cancel();
                    // The files are deleted on a new thread to keep disk work off the main thread;
                    // the list is cleared right away without waiting for the deletion to end.
                    new Thread(() -> FileUtils.delete(new File(LogPaths.netLogDir))).start();
                    NetLogActivity.accessLogFiles(activity).clear();
                    adapter.notifyDataSetChanged();
                }).create();
        dialog.show();
        // Button colours are set only after show(), since the dialog's buttons exist only once it
        // has been shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
