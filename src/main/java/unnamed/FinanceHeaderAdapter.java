/*
 * Supplies a single list row that hosts a flipper cycling through pages of market quotes, three
 * quotes per page. getView inflates or reuses the row and rebuilds the pages from items through
 * fillFlipper and addHeaderPage, and bindMarketItem fills each slot's name, value and change text
 * as HTML. The flipper reference is shared state: getView assigns it, and setFlipping, the attach
 * and detach hooks and the show-count listener all act on it, doing nothing until a row has been
 * bound. fillFlipper starts flipping only when there are at least two full pages.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.news2.bean.FinanceMarketBean;
import com.tortemex.news2.widget.FinanceViewFlipper;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

public class FinanceHeaderAdapter extends BaseFinanceAdapter {

    public Context context;
    /**
     * setItems replaces this with the caller's own list, so the clear in onDetachedFromWindow
     * empties that list as well.
     */
    public List<FinanceMarketBean> items = new ArrayList<>();
    public String marketType;
    public FinanceViewFlipper viewFlipper;

    public FinanceHeaderAdapter(Context context, String marketType) {
        this.context = context;
        this.marketType = marketType;
    }

    public static FinanceViewFlipper getViewFlipper(FinanceHeaderAdapter adapter) {
        return adapter.viewFlipper;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.finance_header_list_item, parent, false);
        }
        // Looked up on every call because a recycled row may be a different view; clearing it
        // first keeps a rebind from stacking new pages on top of the old ones.
        viewFlipper = (FinanceViewFlipper) convertView.findViewById(R.id.finace_header_viewflipper);
        viewFlipper.removeAllViews();
        if (!items.isEmpty()) {
            fillFlipper();
        }
        return convertView;
    }

    public final void fillFlipper() {
        // Only whole pages are built: 7 items give loopCount 2 and show items 0 to 5, while 1 or 2
        // items give loopCount 0, so one partial page is still built.
        int loopCount = items.size() / 3;
        Logger.debug("FinanceHeaderAdapter", " loopCount is " + loopCount);
        if (loopCount == 0) {
            addHeaderPage(0);
        } else {
            for (int i = 0; i < loopCount; i++) {
                addHeaderPage(i);
            }
        }

        if (hasMultiplePages()) {
            // Flips every 5 seconds with the marquee in and out animations.
            viewFlipper.setInAnimation(context, R.anim.anim_marquee_in_finance);// 动画
            viewFlipper.setOutAnimation(context, R.anim.anim_marquee_out_finance);
            viewFlipper.setFlipInterval(5 * 1000);// 时间间隔

            // Stops the flipper once its show count passes 20; setFlipping resets that count, so
            // each later start gets a fresh run.
            viewFlipper.setFinanceViewFliperCountCallBack(new FinanceViewFlipper.ShowCountListener() {
                @Override
                public void onShowCountChanged(int count) {
                    int finance_viewFliper_count = 20;
                    if (count > finance_viewFliper_count) {
                        getViewFlipper(FinanceHeaderAdapter.this).stopFlipping();// 滚动结束
                    }
                }
            });

            setFlipping(true);
        } else {
            setFlipping(false);
        }
    }

    public final void addHeaderPage(int page) {
        View singlePage = LayoutInflater.from(context).inflate(
                R.layout.finance_header_viewflipper_layout, viewFlipper, false);
        TextView titleView1 = (TextView) singlePage.findViewById(R.id.header_title_1);
        TextView contentView1 = (TextView) singlePage.findViewById(R.id.header_content_1);
        TextView radioView1 = (TextView) singlePage.findViewById(R.id.header_radio_1);

        TextView titleView2 = (TextView) singlePage.findViewById(R.id.header_title_2);
        TextView contentView2 = (TextView) singlePage.findViewById(R.id.header_content_2);
        TextView radioView2 = (TextView) singlePage.findViewById(R.id.header_radio_2);

        TextView titleView3 = (TextView) singlePage.findViewById(R.id.header_title_3);
        TextView contentView3 = (TextView) singlePage.findViewById(R.id.header_content_3);
        TextView radioView3 = (TextView) singlePage.findViewById(R.id.header_radio_3);

        // Page n covers items 3n to 3n+2; slots past the end of the list are left as inflated.
        int pos = 3 * page;

        bindMarketItem(pos, titleView1, contentView1, radioView1);
        bindMarketItem(pos + 1, titleView2, contentView2, radioView2);
        bindMarketItem(pos + 2, titleView3, contentView3, radioView3);
        viewFlipper.addView(singlePage);
    }

    public final void bindMarketItem(int pos, TextView titleView, TextView contentView,
                                TextView radioView) {
        // Out-of-range positions and unnamed items are skipped, leaving that slot's views
        // untouched.
        if (pos >= items.size()) {
            return;
        }

        FinanceMarketBean itemBean = items.get(pos);
        if (itemBean == null || TextUtils.isEmpty(itemBean.getName())) {
            return;
        }

        String chg = itemBean.getChg();
        String chg_pct = itemBean.getChg_pct();
        String last = itemBean.getLast();

        titleView.setText(Html.fromHtml(itemBean.getName()));
        contentView.setText(Html.fromHtml(itemBean.getColorString(chg, last)));

        // The change line is filled only for a non-empty market type; it joins change and
        // percentage with two non-breaking spaces and appends "%" unless the percentage is the
        // "--" placeholder, so "1.25" shows as "1.25%".
        if (!TextUtils.isEmpty(marketType)) {
            String radioText = "";
            radioText += itemBean.getColorString(chg);
            radioText += "&nbsp;&nbsp;";
            radioText += itemBean.getColorString(chg_pct + (TextUtils.equals("--", chg_pct) ? "" : "%"));
            radioView.setText(Html.fromHtml(radioText));
        }
    }

    public void setItems(List<FinanceMarketBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Always one row; all quotes live inside that row's flipper pages.
        return 1;
    }

    @Override
    public void onAttachedToWindow() {
        setFlipping(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // From here the list is null until setItems supplies a new one.
        if (items != null) {
            items.clear();
            items = null;
        }
        setFlipping(false);
    }

    public void setFlipping(boolean flipping) {
        if (viewFlipper == null) {
            return;
        }
        // Resetting the count first means a restart, such as on reattach, gets the full 20 shows
        // before the listener stops it again.
        viewFlipper.resetShowCount();
        if (flipping) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }

    // 翻页操作
    public final boolean hasMultiplePages() {
        // Integer division means at least 6 items are needed: 5 items give 1 and 8 give 2.
        int fle = items.size() / 3;
        return fle > 1;
    }

}
