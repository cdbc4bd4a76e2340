/*
 * Builds and shows a popup action menu for a comment (share, copy, report, pin, delete), plus a
 * one-time support prompt, both anchored on a comment row. showPopup inflates the menu layout and
 * binds its clicks to the current listener. It then picks a width and position from whether the
 * viewer's uid matches the comment's user_id or fhtId, shows the popup, and sets which items are
 * visible. The fields isSpecialList and isReadOnly, the current comment and the last popup persist
 * between calls, so showMorePopup, hideShareViews and dismissPopup act on whatever was last built.
 * The listener must be set before showing, because clicks are bound at inflation time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Holds the menu's state for one screen; each show call replaces popupWindow and the item view
 * fields with freshly inflated ones.
 */
public class CommentPopup {
    public Context context;
    public CommentNewItemBean comment;
    public boolean isSpecialList;
    /**
     * Persists across calls: showPopupWithFlag sets only isSpecialList and leaves isReadOnly at
     * its previous value, and plain showPopup reuses both.
     */
    public boolean isReadOnly;
    public CommentPopupWindow popupWindow;
    public View shareView;
    public View line1View;
    public View copyView;
    public View line2View;
    public TextView topView;
    public View line3View;
    public View reportView;
    public View line4View;
    public View deleteView;
    public CommentActionListener listener;
    /**
     * Computed once from 43 dp; it is passed as the popup's second size argument and also used in
     * the vertical offset arithmetic.
     */
    public int offsetPx;

    public interface CommentActionListener {
        void shareClick(View anchor);
        void copyClick(View anchor);
        void reportClick(View anchor);
        void deleteClick(View anchor);
        /** Pins the comment; pages that pin nothing ignore it. */
        default void onTop(View anchor) {
        }
        /**
         * Called from the dismiss listener of both menu variants, after the anchor's highlight is
         * restored.
         */
        void onDismiss();
    }

    /**
     * The menu's listener as the article page names it.
     */
    public interface ActionListener extends CommentActionListener {
    }

    /**
     * The menu's listener as the topic page names it; set through setListener.
     */
    public interface OnMenuClickListener extends CommentActionListener {
    }

    public CommentPopup(@NonNull Context context) {
        this.context = context;
        this.offsetPx = ScreenUtil.dipToPx(context, 43.0F);
    }

    public void showPopupWithFlag(@NonNull View view, CommentNewItemBean comment, boolean isReplay, boolean isHidden, boolean isSpecialList) {
        this.isSpecialList = isSpecialList;
        showPopup(view, comment, isReplay, isHidden);
    }

    public void showPopupWithFlags(@NonNull View view, CommentNewItemBean comment, boolean isReplay, boolean isHidden, boolean isSpecialList, boolean isReadOnly) {
        this.isSpecialList = isSpecialList;
        this.isReadOnly = isReadOnly;
        showPopup(view, comment, isReplay, isHidden);
    }

    public void showPopup(@NonNull View view, CommentNewItemBean comment, boolean isReplay, boolean isHidden) {
        if (context == null || comment == null) {
            return;
        }
        if (context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        // The comment is stored before the hidden check below, so even a rejected hidden comment
        // becomes the one showMorePopup and the getters return.
        this.comment = comment;
        String userId = comment.getUser_id();
        String commentId = comment.getComment_id();
        // The viewer's id comes from the "uid" preference; if it is empty, isOwner is false for
        // every comment.
        String uid = UserManager.getPreferences(IfengNewsApp.requireInstance()).getString("uid");
        String fhtId = comment.getFhtId();
        // A hidden comment gets a menu only when the viewer matches its user_id or its fhtId;
        // anyone else sees nothing.
        if (!isOwner(userId, uid) && !isFhtOwner(fhtId, uid) && isHidden) {
            return;
        }
        int[] commentShareOffset = new int[2];
        int width = 0;
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_popup_content_view, null);
        // Binding happens here, so a listener set after this call does not receive clicks from
        // this popup.
        bindMenuClicks(contentView);
        shareView = contentView.findViewById(R.id.comment_share);
        line1View = contentView.findViewById(R.id.comment_line1);
        copyView = contentView.findViewById(R.id.comment_copy);
        line2View = contentView.findViewById(R.id.comment_line2);
        reportView = contentView.findViewById(R.id.comment_report);
        line3View = contentView.findViewById(R.id.comment_line3);
        topView = (TextView) contentView.findViewById(R.id.comment_top);
        line4View = contentView.findViewById(R.id.comment_line4);
        deleteView = contentView.findViewById(R.id.comment_delete);

        if (isReplay) {
            // In the isReplay layout the anchor is comment_image for hidden comments and
            // comment_content otherwise; if it is absent, no popup is built.
            View dismissBackView = isHidden ? view.findViewById(R.id.comment_image) : view.findViewById(R.id.comment_content);
            if (dismissBackView == null) {
                return;
            }
            dismissBackView.getLocationInWindow(commentShareOffset);
            // Popup width in dp depends on which menu items will be visible
            if (isFhtOwner(fhtId, uid)) {
                // Width in dp for the fhtId holder: 120 when read-only (share and copy only), 180
                // on a special list (adds delete), and otherwise 300 or 240 depending on whether
                // the comment is pinned.
                if (isReadOnly) {
                    width = 120;
                } else if (isSpecialList) {
                    width = 180;
                } else {
                    width = comment.isAuthorTop() || comment.isTop() ? 300 : 240;
                }
                popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, width), offsetPx, true);
            } else if (!isOwner(userId, uid)) {
                width = 120;
                popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, width), offsetPx, true);
            } else {
                // The comment's own author gets 60 dp (delete only) when hidden, else 180; other
                // viewers get 120.
                width = isHidden ? 60 : 180;
                if (isHidden) {
                    popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, width), offsetPx, true);
                } else {
                    popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, width), offsetPx, true);
                }
            }
            // On dismissal the anchor's background color is reset and the listener, if any, is
            // told.
            popupWindow.setOnDismissListener(() -> {
               if (dismissBackView != null) {
                   dismissBackView.setBackgroundColor(context.getResources().getColor(R.color.day_ffffff_night_222226));
               }
               if (listener != null) {
                   listener.onDismiss();
               }
            });
            setupPopupBackground();
            int showAsDropDownOffsetX = 0;
            int measuredTextWidth = dismissBackView.getMeasuredWidth();
            // Centers the popup horizontally on the anchor. With a 600 px anchor, width 240 and
            // dipToPx(120) returning 360, the offset is 300 - 360 = -60. The 60 dp case instead
            // shifts right by a quarter of the anchor, e.g. 100 for a 400 px anchor.
            if (width != 60) {
                showAsDropDownOffsetX = (measuredTextWidth / 2) - ScreenUtil.dipToPx(context, width >> 1);
            } else {
                showAsDropDownOffsetX = measuredTextWidth / 4;
            }
            if (popupWindow != null) {
                // The y offset is minus (anchor height + offsetPx); with a 40 px anchor and
                // offsetPx 129 that is -169.
                popupWindow.showAsDropDown(dismissBackView, showAsDropDownOffsetX, -(dismissBackView.getMeasuredHeight() + offsetPx));
            }
            // Report never appears in the isReplay menu, and the point_down indicator is turned
            // on.
            reportView.setVisibility(View.GONE);
            contentView.findViewById(R.id.point_down).setVisibility(View.VISIBLE);
            if (isFhtOwner(fhtId, uid)) {
                shareView.setVisibility(View.VISIBLE);
                line1View.setVisibility(View.VISIBLE);
                copyView.setVisibility(View.VISIBLE);
                line2View.setVisibility(View.VISIBLE);
                // The label shows cancel-pin when either pin flag is set; the pin and line3 items
                // are hidden for read-only or special lists, and delete and line4 only for
                // read-only.
                topView.setText(context.getText(comment.isAuthorTop() || comment.isTop() ? R.string.comment_cancel_top : R.string.comment_top));
                topView.setVisibility(isReadOnly || isSpecialList ? View.GONE : View.VISIBLE);
                line3View.setVisibility(isReadOnly || isSpecialList ? View.GONE : View.VISIBLE);
                deleteView.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
                line4View.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
            } else if (isOwner(userId, uid)) {
                if (isHidden) {
                    shareView.setVisibility(View.GONE);
                    line1View.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    line2View.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    line3View.setVisibility(View.GONE);
                } else {
                    shareView.setVisibility(View.VISIBLE);
                    line1View.setVisibility(View.VISIBLE);
                    copyView.setVisibility(View.VISIBLE);
                    line2View.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    line3View.setVisibility(View.VISIBLE);
                }
            } else {
                // Other viewers see share and copy; report was hidden above.
                shareView.setVisibility(View.VISIBLE);
                copyView.setVisibility(View.VISIBLE);
                line2View.setVisibility(View.VISIBLE);
            }
        } else {
            View dismissBackView = view.findViewById(R.id.comment_share_main);
            if (dismissBackView == null) {
                return;
            }
            dismissBackView.getLocationInWindow(commentShareOffset);
            // The comment_content_lin row is tinted while the menu is open and restored by the
            // dismiss listener below.
            LinearLayout shareLinLayout = (LinearLayout) view.findViewById(R.id.comment_content_lin);
            if (shareLinLayout != null) {
                shareLinLayout.setBackgroundColor(context.getResources().getColor(R.color.day_F5F5F5_night_2E2E33));
            }
            // Centers a popup of height offsetPx on the anchor: with the anchor at y 500, height
            // 60 and offsetPx 129, (129 - 60) / 2 = 34, so the result is 466, using integer
            // division.
            int verticalOffset = commentShareOffset[1] - (offsetPx - dismissBackView.getHeight()) / 2;
            // In this layout the comment's author gets a 60 dp delete-only menu, everyone else 186
            // dp.
            if (isOwner(userId, uid)) {
                popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, 60f), offsetPx);
            } else {
                popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, 186f), offsetPx);
            }
            popupWindow.setOnDismissListener(() -> {
               if (shareLinLayout != null) {
                   shareLinLayout.setBackgroundColor(context.getResources().getColor(R.color.day_FFFFFF_night_222226));
               }
               if (listener != null) {
                   listener.onDismiss();
               }
            });
            setupPopupBackground();
            // The replayclick statistic is recorded only on this path, and only for a non-empty
            // comment id.
            recordReplayClick(commentId);
            // Placed from the right and top edges of the passed view, 44 dp in and at the computed
            // vertical offset.
            DialogUtils.showPopupSafely(popupWindow, view, Gravity.RIGHT | Gravity.TOP, ScreenUtil.dipToPx(context, 44.0F), verticalOffset);
            // Visibility is adjusted after showing; for a non-author viewer the layout's own
            // defaults stand.
            if (isOwner(userId, uid)) {
                shareView.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                line1View.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The transparent background is given alpha 150, and focusability is enabled after each popup
     * is created.
     */
    public final void setupPopupBackground() {
        if (popupWindow != null) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            popupWindow.getBackground().setAlpha(150);
            popupWindow.setFocusable(true);
        }
    }

    /**
     * Null or empty ids are skipped without recording anything.
     */
    public final void recordReplayClick(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.replayclick).addId(commentId).builder().runStatistics();
    }

    /**
     * Does nothing when no listener is set, leaving every item without a click handler; each
     * handler wraps its listener call in instrumentation enter/exit calls.
     */
    public final void bindMenuClicks(View contentView) {
        if (listener != null) {
            contentView.findViewById(R.id.comment_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    listener.copyClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentView.findViewById(R.id.comment_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    listener.shareClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentView.findViewById(R.id.comment_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    listener.reportClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentView.findViewById(R.id.comment_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    listener.deleteClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentView.findViewById(R.id.comment_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Toggle the pinned state before notifying the listener
                    boolean pinned = comment.isAuthorTop() || comment.isTop();
                    comment.setAuthorTop(!pinned);
                    comment.setIsTop(pinned ? "0" : "1");
                    listener.onTop(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Unlike isOwner, there is no empty check; TextUtils.equals returns true when both are null,
     * so a null uid matches a null fhtId.
     */
    public final boolean isFhtOwner(String fhtId, String uid) {
        return TextUtils.equals(uid, fhtId);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * setActionListener and setOnMenuClickListener both just replace the single listener field.
     */
    public void setActionListener(CommentActionListener listener) {
        setListener(listener);
    }

    public void setOnMenuClickListener(CommentActionListener listener) {
        setListener(listener);
    }

    public void show(@NonNull View view, CommentNewItemBean comment, boolean isReplay, boolean isHidden) {
        showPopup(view, comment, isReplay, isHidden);
    }

    /** The one-time support prompt, anchored at the view's comment. */
    public void showAt(@NonNull View view) {
        // Delegates to showSupportPrompt, which shows at most once per install of the preference
        // file.
        showSupportPrompt(view);
    }

    /** The menu of the last comment shown, at the anchor. */
    public void showMorePopup(@NonNull View anchor) {
        // Reopens the current comment's menu in the non-isReplay, non-hidden layout; it is a no-op
        // until a comment has been stored.
        if (comment != null) {
            showPopup(anchor, comment, false, false);
        }
    }

    public final boolean isOwner(String userId, String uid) {
        // A null or empty uid is never an owner; a null userId with a non-empty uid also returns
        // false.
        if (! TextUtils.isEmpty(uid) && uid.equals(userId)) {
            return true;
        }
        return false;
    }

    public CommentNewItemBean getComment() {
        return comment;
    }

    public CommentNewItemBean getCurrentComment() {
        return comment;
    }

    /**
     * Only share and its divider are hidden; before any menu is inflated the fields are null and
     * nothing happens.
     */
    public void hideShareViews() {
        if (shareView != null && line1View != null) {
            shareView.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        }
    }

    /**
     * Closes whichever popup was created last, the menu or the support prompt.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        dismissPopup();
    }

    public void showSupportPrompt(@NonNull View view) {
        if (context == null) {
            return;
        }
        // Here only a finishing activity is rejected, whereas showPopup checks whether the
        // activity is destroyed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // With no prompt text configured, nothing is shown and the shown-flag is not consumed.
        if (TextUtils.isEmpty(Config.commentSupportPrompt)) {
            return;
        }
        // The flag is written before the anchor lookup, so the prompt counts as shown even when
        // comment_content is missing and nothing appears.
        SharedPreferences sp = context.getSharedPreferences("comment_prompt", Context.MODE_PRIVATE);
        if (sp.getBoolean("has_show", false)) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("has_show", true);
        edit.apply();

        View calViewBase = view.findViewById(R.id.comment_content);
        if (calViewBase == null) {
            return;
        }
        int[] commentShareOffset = new int[2];
        calViewBase.getLocationInWindow(commentShareOffset);
        // The prompt sits offsetPx above the comment's top: a comment at y 800 with offsetPx 129
        // gives 671.
        int verticalOffset = commentShareOffset[1] - offsetPx;
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_support_prompt, null);
        ((TextView) contentView.findViewById(R.id.prompt_content)).setText(Config.commentSupportPrompt);
        // This replaces popupWindow, so a later dismissPopup closes the prompt rather than an
        // earlier menu.
        popupWindow = new CommentPopupWindow(contentView, ScreenUtil.dipToPx(context, 186f), offsetPx);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.getBackground().setAlpha(150);
        popupWindow.setFocusable(true);
        DialogUtils.showPopupSafely(popupWindow, view, Gravity.RIGHT | Gravity.TOP, ScreenUtil.dipToPx(context, 44.0F), verticalOffset);
    }
}
