package unnamed;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortemex.news2.reward_task.debu.CommonAdapter;
import com.tortemex.news2.reward_task.debu.fragment.NetLogFragment;
import com.ifext.newvideo.R;

import java.io.File;
import java.util.List;

public class LogFileAdapter2 extends CommonAdapter<File> {

    public final NetLogFragment fragment;

    public LogFileAdapter2(NetLogFragment fragment, int layoutResId, List<File> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, File item, int position) {
        if (item.getName().endsWith(".txt")) {
            holder.setText(R.id.tv_log_time, item.getName());
            String formatDate = NetLogFragment.formatTimeAgoOf(fragment, item.getName());
            if (formatDate == null) {
                holder.setText(R.id.tv_log_extras, item.getPath());
            } else {
                holder.setText(R.id.tv_log_extras, formatDate);
            }
        } else if (item.getName().endsWith(".json")) {
            String json = item.getName();
            try {
                // The limit of 2 keeps any later underscores inside the title part.
                String[] split = json.split("_", 2);

                String formatTime = NetLogFragment.formatTimeAgoOf(fragment, split[0]);
                String date = "";
                try {
                    // If the leading part is not a number, date stays empty and no error is shown.
                    date = DateFormats2.format(Long.parseLong(split[0]));
                } catch (Exception ignored) {
                }
                // When formatTimeAgoOf returns null, the extras show the whole name even if a date
                // was parsed.
                if (formatTime != null) {
                    holder.setText(R.id.tv_log_extras, date+"\n"+formatTime);
                } else {
                    holder.setText(R.id.tv_log_extras, item.getName());
                }
                AdLogger.log("split[0]" + split[0]);

                if (split.length >= 2 && split[1] != null) {
                    if (split[1].endsWith(".json")) {
                        // replace removes every ".json" occurrence, not only the trailing one.
                        split[1] = split[1].replace(".json", "");
                    }
                    holder.setText(R.id.tv_log_time, split[1].replaceAll("@", "/"));
                    AdLogger.log("split[1]" + split[1]);

                } else {
                    // A name without an underscore splits into one element, so the path becomes
                    // the title.
                    holder.setText(R.id.tv_log_time, item.getPath());
                }
            } catch (Exception e) {
                // Any failure while parsing falls back to the same name-and-path display used for
                // unknown files.
                e.printStackTrace();
                holder.setText(R.id.tv_log_time, item.getName());
                holder.setText(R.id.tv_log_extras, item.getPath());
            }
        } else {
            holder.setText(R.id.tv_log_time, item.getName());
            holder.setText(R.id.tv_log_extras, item.getPath());
        }
    }
}
