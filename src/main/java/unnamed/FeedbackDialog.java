package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The negative feedback pop-up of an article page, shown at the tapped place: "not interested" in
 * the article (reported to Config.dislikeReasonUrl, the page is told the tip to show), or, for an
 * article opened from a push, "fewer pushes like this" (reported to Config.PUSH_NEGATIVE_URL).
 */
public class FeedbackDialog extends Dialog {
    public static final String NOT_INTERESTED = "\u4e0d\u611f\u5174\u8da3";
    public static final String FEWER_PUSHES = "\u51cf\u5c11\u6b64\u7c7b\u63a8\u9001";
    public static final String RESULT_TIPS = "\u5c06\u51cf\u5c11\u6b64\u7c7b\u5185\u5bb9\u63a8\u8350";

    public final LinearLayout content;

    /** An article's dislike: reasons offered at (x, y); the page gets the tip once one is picked. */
    public FeedbackDialog(Activity activity, ArrayList<FeedBackReason> reasons, int x, int y, int type, final String docId,
                          final String pageId, String ref, final DocDetailActivity.FeedbackCallback callback) {
        this(activity, x, y);
        addChoice(NOT_INTERESTED, () -> {
            Map<String, String> params = new HashMap<>();
            params.put("docid", docId == null ? "" : docId);
            params.put("type", String.valueOf(type));
            params.put("pageid", pageId == null ? "" : pageId);
            report(Config.dislikeReasonUrl, params);
            if (callback != null) {
                callback.onResult(RESULT_TIPS);
            }
        });
    }

    /** A push's feedback at the height y; the page is told after the choice. */
    public FeedbackDialog(Activity activity, int y, final String pageRef, final Runnable onChosen) {
        this(activity, 0, y);
        addChoice(FEWER_PUSHES, () -> {
            Map<String, String> params = new HashMap<>();
            params.put("ref", pageRef == null ? "" : pageRef);
            report(Config.PUSH_NEGATIVE_URL, params);
            if (onChosen != null) {
                onChosen.run();
            }
        });
    }

    public FeedbackDialog(Activity activity, int x, int y) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
    }

    public final void addChoice(String text, final Runnable action) {
        TextView choice = new TextView(getContext());
        int padding = DensityUtil.dpToPx(12f);
        choice.setPadding(padding, padding, padding, padding);
        choice.setTextColor(Color.parseColor("#222222"));
        choice.setText(text);
        choice.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        content.addView(choice);
    }

    /** The answer changes nothing in the app. */
    public static void report(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpClient.getInstance().post(UrlUtil.buildUrl(url), params, new ShareContentBuilder.IgnoreCallback());
    }
}
