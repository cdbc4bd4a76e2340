/*
 * Adapts a list of audio categories to a list column. Each row is a TextView built in code, 48 dp
 * tall, showing the category name. The text and background colours come from each item's own
 * selected flag, which is read every time a row is bound.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.bean.AudioCategoryBean;
import com.ifext.newvideo.R;

import java.util.List;

/**
 * 听书分类列表 (the left column of the audio categories page): one row a category name, the
 * selected category in the highlight colour on a white row, the others on grey.
 */
public class AudioCategoryAdapter extends BaseAdapter {

    public Context context;
    public List<AudioCategoryBean.DataBean.DataItem> items;

    public AudioCategoryAdapter(Context context, List<AudioCategoryBean.DataBean.DataItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never reached through this adapter's rows
        // while items is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public AudioCategoryBean.DataBean.DataItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextViews made below come back as convertView, so the cast holds. The layout is set
        // once when the row is created. Text and both colours are set on every bind, so a recycled
        // row never keeps the previous category's look.
        TextView nameView = (TextView) convertView;
        if (nameView == null) {
            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            nameView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * context.getResources().getDisplayMetrics().density)));
        }
        AudioCategoryBean.DataBean.DataItem item = getItem(position);
        nameView.setText(item.getName());
        boolean selected = item.isSelected();
        nameView.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.day_F54343_night_D33939 : R.color.day_212223_night_CFCFD1));
        nameView.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.day_ffffff_night_222226 : R.color.day_F7F7F7_night_17171A));
        return nameView;
    }
}
