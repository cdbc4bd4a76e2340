/*
 * Builds the menu anew on every show call. It compares the signed-in uid with the author's id to
 * decide whether delete shows and how wide the window is, then places the window above the pressed
 * row. Each button goes through bindClick, which reads listener at tap time, and dismiss closes
 * only the window made by the latest show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ifext.newvideo.R;
import com.tortemex.news2.IfengNewsApp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * The long-press menu of a comment on a user's page: share, copy, report and reply, and delete
 * when the comment is the signed-in user's own. It shows at the top of the pressed row.
 */
public class CommentPopup2 {
    public Context context;
    public CommentPopupWindow popupWindow;
    public CommentActionListener listener;
    public int offsetPx;

    public interface CommentActionListener {
        void shareClick(View anchor);
        void copyClick(View anchor);
        void reportClick(View anchor);
        void deleteClick(View anchor);
        void onReply(View anchor);
    }

    public CommentPopup2(@NonNull Context context) {
        this.context = context;
        // offsetPx, 43dp in pixels, is both the window's height and how far above the row the menu
        // opens.
        this.offsetPx = ScreenUtil.dipToPx(context, 43.0F);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param view the pressed row
     * @param top  the top of the list on screen, which the menu may not rise above
     * @param guid the id of the comment's author
     */
    public void show(@NonNull View view, int top, String guid) {
        // No menu is shown for a null context or a destroyed activity, so no window is attached to
        // a closed screen.
        if (context == null || (context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context))) {
            return;
        }
        String uid = UserManager.getPreferences(IfengNewsApp.requireInstance()).getString("uid");
        // Only a stored, non-empty uid equal to guid counts as own; a null guid leaves delete and
        // its line hidden.
        boolean own = !TextUtils.isEmpty(uid) && uid.equals(guid);
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_popup_content_view, null);
        bindClick(contentView.findViewById(R.id.comment_share), v -> listener.shareClick(v));
        bindClick(contentView.findViewById(R.id.comment_copy), v -> listener.copyClick(v));
        bindClick(contentView.findViewById(R.id.comment_report), v -> listener.reportClick(v));
        bindClick(contentView.findViewById(R.id.comment_delete), v -> listener.deleteClick(v));
        TextView replyView = contentView.findViewById(R.id.comment_top);
        replyView.setText(R.string.detail_comment_reply);
        bindClick(replyView, v -> listener.onReply(v));
        contentView.findViewById(R.id.comment_delete).setVisibility(own ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.comment_line4).setVisibility(own ? View.VISIBLE : View.GONE);
        // The window is 300dp wide with delete and 240dp without.
        popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, own ? 300f : 240f), offsetPx, true);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // With offsetPx 129 and a row at 500, the menu opens at 371; if top is 400 it stays at
        // 400.
        int y = Math.max(top, location[1] - offsetPx);
        DialogUtils.showPopupSafely(popupWindow, view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, y);
    }

    public void bindClick(View view, View.OnClickListener action) {
        // A tap is ignored while listener is null.
        view.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (listener != null) {
                action.onClick(v);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
