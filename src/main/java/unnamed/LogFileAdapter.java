package unnamed;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortemex.news2.reward_task.debu.CommonAdapter;
import com.tortemex.news2.reward_task.debu.NetLogActivity;
import com.ifext.newvideo.R;

import java.io.File;
import java.util.List;

/**
 * The network log list of the debug activity. A log named "millis_path.json" shows the request
 * path as its title and its date and age below; any other file shows its name and path.
 */
public class LogFileAdapter extends CommonAdapter<File> {

    public final NetLogActivity activity;

    public LogFileAdapter(NetLogActivity activity, int layoutResId, List<File> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, File item, int position) {
        String[] split = item.getName().split("_", 2);
        String age = item.getName().endsWith(".json") ? NetLogActivity.accessFormatTimeAgo(activity, split[0]) : null;
        if (age == null || split.length < 2) {
            holder.setText(R.id.tv_log_time, item.getName());
            holder.setText(R.id.tv_log_extras, item.getPath());
            return;
        }
        holder.setText(R.id.tv_log_time, split[1].replace(".json", "").replaceAll("@", "/"));
        holder.setText(R.id.tv_log_extras, DateFormats2.format(Long.parseLong(split[0])) + "\n" + age);
    }
}
