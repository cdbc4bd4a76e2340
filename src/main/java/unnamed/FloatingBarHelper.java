package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.widget.IfengBottomToolbar;

/**
 * The floating author bar of short and survey detail pages: it stays while the article is read
 * and goes once the list shows the related articles (from the relation divider's position on),
 * coming back when the reader scrolls up again. Without a known position it is left alone.
 */
public class FloatingBarHelper {

    private View barContainer;
    private IfengBottomToolbar bottomToolbar;
    private int relationPosition = -1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (barContainer == null || relationPosition < 0) {
                return;
            }
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            barContainer.setVisibility(lastVisible >= relationPosition ? View.GONE : View.VISIBLE);
        }
    };

    public FloatingBarHelper(View barContainer, IfengBottomToolbar bottomToolbar) {
        this.barContainer = barContainer;
        this.bottomToolbar = bottomToolbar;
    }

    public void setRelationPosition(int position) {
        relationPosition = position;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public void release() {
        barContainer = null;
        bottomToolbar = null;
    }
}
