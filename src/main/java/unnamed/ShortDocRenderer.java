package unnamed;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.jaltavia.view.recyclerview.PageRecyclerView;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocImage;
import com.tortemex.news2.bean.DocUnit;

/**
 * The body of a short article: its title and text as plain views, its pictures in a grid
 * (ImageGridAdapter: one a row for one picture, two for two or four, else three), with a share
 * button below that the page hides while it captures the body as a picture.
 */
public class ShortDocRenderer extends ContentAdapter implements ShortContentController, DocBodyAdapter {
    public final DocDetailActivity activity;
    public final LinearLayout contentView;
    public final TextView titleView;
    public final TextView textView;
    public final GridView imageGrid;
    public final LinearLayout actionLayout;
    public DocUnit unit;

    public ShortDocRenderer(DocUnit unit, DocDetailActivity activity, PageRecyclerView recyclerView, Handler handler,
                            RecommendSource source) {
        this.activity = activity;
        int padding = DensityUtil.dip2px(15.0F);
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(activity);
        titleView.setTextSize(20);
        textView = new TextView(activity);
        textView.setTextSize(17);
        imageGrid = new GridView(activity) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // Every row: the grid does not scroll inside the page.
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        imageGrid.setHorizontalSpacing(DensityUtil.dip2px(3.0F));
        imageGrid.setVerticalSpacing(DensityUtil.dip2px(3.0F));
        actionLayout = new LinearLayout(activity);
        TextView shareView = new TextView(activity);
        shareView.setText("分享");
        shareView.setPadding(0, padding, 0, 0);
        shareView.setOnClickListener(v -> activity.showShareDialog());
        actionLayout.addView(shareView);
        contentView.addView(titleView);
        contentView.addView(textView);
        contentView.addView(imageGrid);
        contentView.addView(actionLayout);
        updateDocUnit(unit);
        // The body is drawn with its views, so the page can go on with the rest of the article.
        if (handler != null) {
            handler.sendEmptyMessage(NormalDocRenderer.MSG_BODY_SHOWN);
        }
    }

    @Override
    public void updateDocUnit(DocUnit unit) {
        this.unit = unit;
        DocBody body = unit == null ? null : unit.getBody();
        titleView.setText(body == null ? "" : body.getTitle());
        titleView.setVisibility(body == null || TextUtils.isEmpty(body.getTitle()) ? View.GONE : View.VISIBLE);
        textView.setText(body == null || body.getText() == null ? "" : Html.fromHtml(body.getText()));
        ArrayList<DocImage> images = body == null ? null : body.getImg();
        int count = images == null ? 0 : images.size();
        imageGrid.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        imageGrid.setNumColumns(count == 1 ? 1 : count == 2 || count == 4 ? 2 : 3);
        imageGrid.setAdapter(count == 0 ? null : new ImageGridAdapter(activity, images));
    }

    @Override
    public View getHeaderView() {
        return contentView;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setActionViewsVisible(boolean visible) {
        actionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
