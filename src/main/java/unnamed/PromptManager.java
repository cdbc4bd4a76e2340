/*
 * Builds short-lived prompt views and hands them to a ToastHelper for display. Each show method
 * inflates a fresh layout, fills or hides its icon and text views according to its arguments, and
 * passes the result to one of four display wrappers: showLayout, showAtOffset, showRewardDialog or
 * showRewardAdView. One shared instance is created lazily from the application instance, and the
 * sizes it uses are fixed from the screen width when it is built.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.IfengNewsApp;
import com.ifext.newvideo.R;

public class PromptManager {
    /**
     * Created on the first getInstance call and reused afterwards, so its context and sizes belong
     * to that first creation.
     */
    public static PromptManager instance;
    public Context context;
    public ToastHelper windowHelper;
    public LayoutInflater inflater;
    public int minWidth = 0;
    public int minHeight = 0;
    public int width = 0;

    public PromptManager(Context context) {
        this.context = context;
        windowHelper = new ToastHelper(context);
        inflater = LayoutInflater.from(context);
        // Sizes are fractions of the screen width computed once: on a 720 px wide screen,
        // minWidth, minHeight and width come to about 432, 128 and 300 px, and they do not follow
        // later width changes.
        minWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.6);
        minHeight = (int) (ScreenUtil.getScreenWidth(context) * 0.17777777777777778);
        width = (int) (ScreenUtil.getScreenWidth(context) * 0.41666666666666663);
    }

    public static PromptManager getInstance() {
        if (null == instance) {
            instance = new PromptManager(IfengNewsApp.requireInstance());
        }
        return instance;
    }

    /**
     * 忽略传入的context，返回共享实例
     */
    @Deprecated
    public static PromptManager getInstanceWithContext(Context context) {
        return getInstance();
    }

    /**
     * 显示积分提示，包括标题、积分和内容
     */
    public void showScorePrompt(String title, String scores, String content) {
        // Each text view is filled and made visible only for non-empty input; empty or null
        // arguments leave it as the layout declares it.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_user_center_prompt_layout, null);
        // Inflation without a parent drops the root's XML size, so the prompt is fixed to the
        // computed width and its height follows the content.
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView titleTV = (TextView) layout.findViewById(R.id.title);
        TextView scoreTV = (TextView) layout.findViewById(R.id.scores);
        TextView contentTV = (TextView) layout.findViewById(R.id.context);
        if (!TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        }
        if (!TextUtils.isEmpty(scores)) {
            scoreTV.setVisibility(View.VISIBLE);
            // The score gets a prefix, so "5" shows as "+ 5".
            scoreTV.setText("+ " + scores);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setText(content);
        }
        showLayout(layout);
    }



    /**
     * 显示带图标、标题和内容的提示
     */
    public void showStoreControl(int iconID, int titleID, int contentID) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_store_control, null);
        // Minimum sizes set a floor only; longer text can still grow the prompt.
        layout.setMinimumWidth(minWidth);
        layout.setMinimumHeight(minHeight);
        ImageView iconImage = (ImageView) layout.findViewById(R.id.prompt_iconS);
        TextView titleTV = (TextView) layout.findViewById(R.id.promptS);
        TextView contentTV = (TextView) layout.findViewById(R.id.promptI);
        ImageView spilterImage = (ImageView) layout.findViewById(R.id.m_spinner);
        // The divider and both inner sections get a background alpha of 220 out of 255, which
        // makes them slightly see-through.
        spilterImage.getBackground().setAlpha(220);
        LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.promp_1);
        LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.promp_2);
        layout1.getBackground().setAlpha(220);
        layout2.getBackground().setAlpha(220);

        //if icon resource id is 0 then we will hide
        if (iconID == 0) {
            iconImage.setVisibility(View.GONE);
        } else {
            iconImage.setBackgroundResource(iconID);
        }

        // titleID and contentID are string resource ids that setText resolves, so an id that does
        // not exist throws Resources.NotFoundException.
        titleTV.setText(titleID);
        contentTV.setText(contentID);
        showLayout(layout);
    }

    /**
     * 显示带图标的提示，图标为0时隐藏图标
     */
    public void showStoreToast(int iconID, int titleID) {
        // A new layout is inflated on every call, so views from an earlier toast are never reused.
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.window_store_control_new, null);
        ImageView toastImage = (ImageView) toastLayout.findViewById(R.id.toast_img);
        TextView toastTV = (TextView) toastLayout.findViewById(R.id.toast_tv);
        // With no icon, the text's top margin is also cleared, so no gap is left where the icon
        // would sit.
        if (iconID == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)toastTV.getLayoutParams();
            params.topMargin = 0;
            toastTV.setLayoutParams(params);
            toastImage.setVisibility(View.GONE);
        } else {
            toastImage.setVisibility(View.VISIBLE);
            toastImage.setBackgroundResource(iconID);
        }
        toastTV.setText(titleID);
        showLayout(toastLayout);
    }

    /**
     * Uses the same layout and icon handling as showStoreToast, but the text is a caller string
     * instead of a resource id.
     */
    public void showIconToast(int iconID, String contentText) {
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.window_store_control_new, null);
        ImageView toastImage = (ImageView) toastLayout.findViewById(R.id.toast_img);
        TextView toastTV = (TextView) toastLayout.findViewById(R.id.toast_tv);
        if (iconID == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)toastTV.getLayoutParams();
            params.topMargin = 0;
            toastTV.setLayoutParams(params);
            toastImage.setVisibility(View.GONE);
        } else {
            toastImage.setVisibility(View.VISIBLE);
            toastImage.setBackgroundResource(iconID);
        }
        toastTV.setText(contentText);
        showLayout(toastLayout);
    }

    /**
     * 展示竖版提示语
     */
    public void showVerticalPrompt(int iconID, String promptText) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_vertical_prompt_layout, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView iconImage = (ImageView) layout.findViewById(R.id.prompt_vertical_icon);
        TextView titleTV = (TextView) layout.findViewById(R.id.prompt_title);
        // The text view gets the same width as the container, so long prompts wrap inside it.
        titleTV.setWidth(width);
        if (iconID == 0) {
            iconImage.setVisibility(View.GONE);
        } else {
            iconImage.setBackgroundResource(iconID);
        }

        // An empty prompt hides the title, which leaves only the icon, or nothing visible when
        // iconID is also 0.
        if (TextUtils.isEmpty(promptText)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(promptText);
        }
        showLayout(layout);
    }

    public void showStoreSuccessToast() {
        // The store, comment, copy and other fixed toasts are showStoreToast calls with set
        // drawable and string resources.
        showStoreToast(R.drawable.toast_slice_right, R.string.toast_store_success_title);
    }

    /**
     * Shows the layout with a vertical offset in pixels; showExitToast is its only caller here.
     */
    public final void showAtOffset(LinearLayout layout, int offsetY) {
        if (windowHelper != null) {
            windowHelper.showViewOffset(layout, offsetY);
        }
    }

    public void showExitToast() {
        // Shows the fixed exit hint through the offset path rather than showLayout.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_exit_layout, null);
        TextView title = (TextView) layout.findViewById(R.id.toast_tv);
        title.setText(R.string.click_again_to_exit_phoenix_news);
        // ScreenUtil converts 68 dp to pixels before it is used as the offset.
        showAtOffset(layout, ScreenUtil.dip2px(context, 68));
    }

    public void showCommentDeleteToast() {
        showStoreToast(R.drawable.toast_comment_delete, R.string.toast_comment_success_delete_title);
    }

    public void showCommentSuccessToast() {
        showStoreToast(R.drawable.toast_slice_right, R.string.toast_comment_success_title);
    }

    public void showSaveFailToast(String msg) {
        showIconToast(R.drawable.toast_save_fail, msg);
    }

    public void showSuccessToast(String msg) {
        showIconToast(R.drawable.toast_slice_right, msg);
    }

    public void showEditEmptyToast() {
        showStoreToast(R.drawable.font_not_less_toast, R.string.toast_edit_empty_title);
    }

    public void showCopyToast() {
        showStoreToast(R.drawable.copy_success_toast, R.string.copy_comment);
    }

    public void showCollectionCancelToast(){
        showStoreToast(R.drawable.toast_slice_collection, R.string.toast_store_cancel_title);
    }

    public void showFeedbackToast(){
        // Reuses the exit layout but, unlike showExitToast, is shown without an offset.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_exit_layout, null);
        TextView title = (TextView) layout.findViewById(R.id.toast_tv);
        title.setText(R.string.feedback_toast);
        showLayout(layout);
    }

    public void showToastText(String text) {
        showIconToast(R.drawable.toast_slice_right, text);
    }

    /**
     * Every display wrapper does nothing when windowHelper is null; reward views and plain layouts
     * both go through showCustomView.
     */
    public final void showRewardDialog(View view) {
        if (windowHelper != null) {
            windowHelper.showCustomView(view);
        }
    }

    public final void showLayout(LinearLayout layout) {
        if (windowHelper != null) {
            windowHelper.showCustomView(layout);
        }
    }

    /**
     * Only this wrapper uses showLongCustomView, and showVideoAdIncompleteToast goes through it.
     */
    public final void showRewardAdView(View view) {
        if (windowHelper != null) {
            windowHelper.showLongCustomView(view);
        }
    }

    public void showNetworkErrorToast() {
        showStoreToast(R.drawable.toast_network_wrong, R.string.network_err_title);
    }

    public void showRewardPrompt(int iconResId, @NonNull String title, int maxWidth) {
        View view = inflater.inflate(R.layout.reward_window_prompt_reward_common, null);
        ImageView iconImg = (ImageView) view.findViewById(R.id.reward_prompt_img);
        TextView titleTV = (TextView) view.findViewById(R.id.reward_prompt_tv);
        // Unlike the store toasts, reward icons use setImageResource, which sets the image content
        // rather than the background.
        if (iconResId == 0) {
            iconImg.setVisibility(View.GONE);
        } else {
            iconImg.setVisibility(View.VISIBLE);
            iconImg.setImageResource(iconResId);
        }
        titleTV.setText(title);
        // A maxWidth of 0 or less keeps whatever maximum width the layout declares.
        if (maxWidth > 0) {
            titleTV.setMaxWidth(maxWidth);
        }
        showRewardDialog(view);
    }


    public void showRewardGoldPrompt(int iconResId, @NonNull String goldName, @NonNull String goldCount) {
        // Name and count are plain text here, unlike the title variants, which pass them through
        // setHtmlText.
        View view = inflater.inflate(R.layout.reward_window_prompt_reward_gold, null);
        ImageView goldIconImg = (ImageView) view.findViewById(R.id.reward_prompt_gold_img);
        TextView goldNameTV = (TextView) view.findViewById(R.id.reward_prompt_gold_tv);
        TextView goldCountTV = (TextView) view.findViewById(R.id.reward_prompt_gold_num_tv);
        if (iconResId == 0) {
            goldIconImg.setVisibility(View.GONE);
        } else {
            goldIconImg.setVisibility(View.VISIBLE);
            goldIconImg.setImageResource(iconResId);
        }
        goldNameTV.setText(goldName);
        goldCountTV.setText(goldCount);

        showRewardDialog(view);
    }

    public void showRewardTitleGoldPrompt(int iconResId, @Nullable String title,
                                          @Nullable String goldName, @Nullable SpannableStringBuilder goldStringNum) {
        View view = inflater.inflate(R.layout.reward_window_prompt_title_reward_gold, null);
        ImageView goldIconImg = (ImageView) view.findViewById(R.id.reward_prompt_gold_img);
        TextView goldNameTV = (TextView) view.findViewById(R.id.reward_prompt_gold_tv);
        TextView rewardTitleTV = (TextView) view.findViewById(R.id.reward_prompt_title_tv);
        TextView goldCountTV = (TextView) view.findViewById(R.id.reward_prompt_gold_num_tv);
        if (iconResId == 0) {
            goldIconImg.setVisibility(View.GONE);
        } else {
            goldIconImg.setVisibility(View.VISIBLE);
            goldIconImg.setImageResource(iconResId);
        }
        // Title and name go through ViewUtils.setHtmlText, while the count is set as the caller's
        // SpannableStringBuilder so its spans are kept.
        ViewUtils.setHtmlText(rewardTitleTV, title);
        ViewUtils.setHtmlText(goldNameTV, goldName);
        goldCountTV.setText(goldStringNum);

        showRewardDialog(view);
    }

    public void showRewardTitleGoldPromptText(int iconResId, @Nullable String rewardTitle,
                                              @Nullable String goldName, @Nullable String goldCount) {
        View view = inflater.inflate(R.layout.reward_window_prompt_title_reward_gold, null);
        ImageView goldIconImg = (ImageView) view.findViewById(R.id.reward_prompt_gold_img);
        TextView goldNameTV = (TextView) view.findViewById(R.id.reward_prompt_gold_tv);
        TextView rewardTitleTV = (TextView) view.findViewById(R.id.reward_prompt_title_tv);
        TextView goldCountTV = (TextView) view.findViewById(R.id.reward_prompt_gold_num_tv);
        if (iconResId == 0) {
            goldIconImg.setVisibility(View.GONE);
        } else {
            goldIconImg.setVisibility(View.VISIBLE);
            goldIconImg.setImageResource(iconResId);
        }
        ViewUtils.setHtmlText(rewardTitleTV, rewardTitle);
        ViewUtils.setHtmlText(goldNameTV, goldName);
        // Uses the same layout as showRewardTitleGoldPrompt, but the count is a plain string
        // passed through setHtmlText like the other two fields.
        ViewUtils.setHtmlText(goldCountTV, goldCount);
        showRewardDialog(view);
    }

    public void showVideoAdIncompleteToast() {
        // The inflated layout is shown as it is, with no text or icon filled in.
        View view = inflater.inflate(R.layout.reward_window_prompt_reward_video_ad_not_complete, null);
        showRewardAdView(view);
    }

    public void showExitMessage(String message) {
        // Uses the same exit layout as showExitToast, but with caller text and no offset.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_exit_layout, null);
        TextView messageTV = (TextView) layout.findViewById(R.id.toast_tv);
        messageTV.setText(message);
        showLayout(layout);
    }

    public void showAccountBindPrompt(String promptText) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.window_account_bind_layout, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView titleTV = (TextView) layout.findViewById(R.id.title);
        // Only a non-empty prompt makes the title visible; otherwise the layout's own visibility
        // stays.
        if (!TextUtils.isEmpty(promptText)) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(promptText);
        }
        showLayout(layout);
    }

    public void showScorePromptTwo(String title, String scores) {
        // A null content leaves the content view untouched, since TextUtils.isEmpty treats null as
        // empty.
        showScorePrompt(title, scores, null);
    }

}
