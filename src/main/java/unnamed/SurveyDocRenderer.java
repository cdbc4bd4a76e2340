package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.jaltavia.view.recyclerview.PageRecyclerView;
import com.tortemex.news2.bean.DocUnit;

/**
 * The body of a survey article: shown in a web view like an ordinary article, in the activity
 * that holds the list.
 */
public class SurveyDocRenderer extends NormalDocRenderer {

    public SurveyDocRenderer(DocUnit unit, Handler handler, PageRecyclerView recyclerView, RecommendSource source) {
        super(unit, (Activity) recyclerView.getContext(), recyclerView, handler, source);
    }
}
