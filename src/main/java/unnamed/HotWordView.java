/*
 * Adapts a list of SearchKeyWord entries to plain TextView rows built in code. setData swaps the
 * list and refreshes the widget. getView picks each row's text, turns the em marks into coloured
 * HTML through HighlightUtil, and wires the tap to the listener held at the moment of the tap.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.news2.bean.SearchKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * The search suggestions under the search box: one row a word (its shown text, else the word
 * itself); a tap goes to the listener.
 */
public class HotWordView extends BaseAdapter {

    /** Told about a tapped word; the pages use either name. */
    public interface OnHotWordClickListener {
        /**
         * Forwards to onKeyWordClick, so an implementer may override either method; if neither is
         * overridden, a tap does nothing.
         */
        default void onHotWordClick(SearchKeyWord word) {
            onKeyWordClick(word);
        }

        default void onKeyWordClick(SearchKeyWord word) {
        }
    }

    public final Context context;
    public List<SearchKeyWord> data = new ArrayList<>();
    public OnHotWordClickListener onHotWordClickListener;

    public HotWordView(Context context) {
        this.context = context;
    }

    public void setData(List<SearchKeyWord> data) {
        // A null list becomes an empty one, so getCount never fails; any other list is stored as
        // passed, not copied.
        this.data = data == null ? new ArrayList<SearchKeyWord>() : data;
        notifyDataSetChanged();
    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.onHotWordClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SearchKeyWord getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows were built by this method, so the cast holds; padding and text size are set
        // only once, when the row is created.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = ScreenUtil.dp2px(context, 12f);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        final SearchKeyWord word = getItem(position);
        // An empty shown text falls back to the search key; if that is null too, the row shows an
        // empty string.
        String text = TextUtils.isEmpty(word.getShowContent()) ? word.getSearchKey() : word.getShowContent();
        row.setText(text == null ? "" : Html.fromHtml(HighlightUtil.highlight(text)));
        row.setOnClickListener(v -> {
            if (onHotWordClickListener != null) {
                onHotWordClickListener.onHotWordClick(word);
            }
        });
        return row;
    }
}
