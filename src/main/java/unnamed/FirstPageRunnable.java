package unnamed;

import com.tortemex.news2.activity.UserCommentManagerDetailActivity;

/**
 * Loads the first page of an article's comments again (the retry of the comment manager page);
 * runs off the main thread, as the load blocks.
 */
public class FirstPageRunnable implements Runnable {

    public final UserCommentManagerDetailActivity activity;

    public FirstPageRunnable(UserCommentManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchFirstPage();
    }
}
