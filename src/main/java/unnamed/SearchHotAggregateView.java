/*
 * Inflates the hot-search panel once in the constructor and keeps its title and list views. bind
 * then fills the list with one tappable row per word, and a tap goes to whichever listener is set
 * when the tap happens. bind can run again, because it clears the old rows first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.search.bean.SearchHotBean;
import com.tortemex.news2.search.bean.SearchHotListUnit;

import java.util.ArrayList;

/**
 * 搜索页的热搜榜：标题和按名次排列的热词，点击热词交给监听者
 */
public class SearchHotAggregateView {
    public Context context;
    public View rootView;
    public TextView titleView;
    public LinearLayout listLayout;
    public SearchItemClickListener onItemClickListener;

    public SearchHotAggregateView(Context context) {
        this.context = context;
        // Inflated without a parent, so the caller that adds getRootView to a container decides
        // its layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.added_features_search_hot_aggregate, null);
        titleView = rootView.findViewById(R.id.search_hot_aggregate_title);
        listLayout = rootView.findViewById(R.id.search_hot_aggregate_list);
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnItemClickListener(SearchItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** One row a word, numbered from 1; the list's title comes from config when it has one. */
    public void bind(SearchHotListUnit.AggregateConfig config, ArrayList<SearchHotBean> data) {
        titleView.setText(config != null && !TextUtils.isEmpty(config.getTitle())
                ? config.getTitle() : context.getString(R.string.search_hot_aggregate_title));
        // Old rows go before the null check, so binding null data leaves only the title.
        listLayout.removeAllViews();
        if (data == null) {
            return;
        }
        // Eight dp at the context's density; at density 3 this is (int)(24 + 0.5) = 24 px above
        // and below each row.
        int padding = ScreenUtil.dp2px(context, 8f);
        for (int i = 0; i < data.size(); i++) {
            final SearchHotBean bean = data.get(i);
            // Ranks start at 1, so the third bean shows "3  " before its title and reports
            // position 3.
            final int position = i + 1;
            TextView row = new TextView(context);
            row.setPadding(0, padding, 0, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setText(position + "  " + bean.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after bind still
                    // gets the taps; with none set, a tap does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onHotSearchItemClick(bean, null, position);
                    }
                }
            });
            listLayout.addView(row);
        }
    }
}
