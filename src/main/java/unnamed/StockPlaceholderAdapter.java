/*
 * Feeds a list of Stock to a view, one cell per stock. Each cell is a vertical LinearLayout with
 * three centered TextViews, holding the title, the index and the change. newCell builds the cell,
 * and getView reuses a convertView that is a LinearLayout. The index and the change share one
 * color, picked from the change text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock quotes header of a finance channel: one cell per stock with its name, index and
 * change; a rise is red, a fall green.
 */
public class StockPlaceholderAdapter extends BaseFinanceAdapter {
    public final Context context;
    public final String channelId;
    /**
     * setStocks keeps the given list itself, not a copy; a null list becomes an empty one, so
     * getCount is 0.
     */
    public List<Stock> stocks = new ArrayList<>();

    public StockPlaceholderAdapter(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setStocks(List<Stock> stocks) {
        this.stocks = stocks == null ? new ArrayList<>() : stocks;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse assumes the LinearLayout came from newCell, since the children are read by
        // position: 0 for the title, 1 for the index and 2 for the change.
        LinearLayout cell = convertView instanceof LinearLayout ? (LinearLayout) convertView : newCell();
        Stock stock = stocks.get(position);
        String change = stock.getPrecent();
        // Example: "-1.2%" gets #1AA34A; "0.5%" or "+0.5%" gets #F54343; an empty or null change
        // gets dark gray.
        int color = TextUtils.isEmpty(change) ? Color.DKGRAY : change.startsWith("-") ? Color.parseColor("#1AA34A") : Color.parseColor("#F54343");
        ((TextView) cell.getChildAt(0)).setText(stock.getTitle());
        TextView index = (TextView) cell.getChildAt(1);
        index.setText(stock.getIndex());
        index.setTextColor(color);
        TextView percent = (TextView) cell.getChildAt(2);
        percent.setText(change);
        percent.setTextColor(color);
        return cell;
    }

    private LinearLayout newCell() {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Applies 6dp of padding on every side.
        int padding = DensityUtil.dpToPx(6f);
        cell.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            // The middle text, the index, is 16sp, and the title and change are 12sp.
            text.setTextSize(i == 1 ? 16 : 12);
            cell.addView(text);
        }
        return cell;
    }
}
