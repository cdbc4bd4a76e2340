/*
 * Detects RecyclerView item views that already have a parent, or are null, logging each occurrence
 * but sending an error report only the first time per category. The two static flags are shared by
 * both check methods, so a state report from either suppresses later ones from both. setViewLogTag
 * stores a label that checkViewParent adds to its message.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.util.logreport.CustomError;
import com.ifext.newvideo.R;

public class ViewParentChecker {

    private static final String TAG = "HolderItemViewParentCheckUtil";

    /**
     * Public and never reset here, so once set each flag blocks further reports unless other code
     * clears it.
     */
    public static boolean illegalArgumentReported = false;
    public static boolean illegalStateReported = false;

    /**
     * 校验ViewHolder上绑定的itemView是否已有父布局，有则记录日志并上报一次
     *
     * @param holder
     */
    public static void checkHolderParent(RecyclerView.ViewHolder holder) {
        try {
            // A null holder or itemView throws here and is only printed by the catch below, not
            // reported.
            if (holder.itemView.getParent() != null) {
                String errorMessage = "IllegalStateException label :" + holder.getClass().getName() + ",The specified child already has a parent. ";
                Logger.error(TAG, errorMessage);
                if (!illegalStateReported) {
                    ErrorReporter.report(errorMessage, CustomError.ILLEGAL_STATE_EXCEPTION_VIEW_HOLDER);
                    illegalStateReported = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验View是否有父布局
     *
     * @param itemView
     */
    public static void checkViewParent(View itemView, String reporterFrom) {
        if (itemView == null) {
            String errorMessage = "IllegalArgumentException:ViewHolder itemView may not be null. label :" + reporterFrom;
            Logger.error(TAG, errorMessage);
            if (!illegalArgumentReported) {
                ErrorReporter.report(errorMessage, CustomError.ILLEGAL_ARGUMENT_EXCEPTION_VIEW_HOLDER);
                illegalArgumentReported = true;
            }
            return;
        }
        try {
            if (itemView.getParent() != null) {
                // Holds the label from setViewLogTag if that was called on this view first;
                // otherwise the message shows null.
                Object viewTag = itemView.getTag(R.id.log_view_tag_key);
                String errorMessage = "IllegalStateException label :" + reporterFrom + ",The specified child already has a parent. viewTag:" + viewTag;
                Logger.error(TAG, errorMessage);
                if (!illegalStateReported) {
                    ErrorReporter.report(errorMessage, CustomError.ILLEGAL_STATE_EXCEPTION_VIEW_HOLDER);
                    illegalStateReported = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置View的标签
     *
     * @param view
     * @param reporterFrom
     */
    public static void setViewLogTag(View view, String reporterFrom) {
        // A null view or empty label leaves any existing tag unchanged.
        if (view != null && !TextUtils.isEmpty(reporterFrom)) {
            view.setTag(R.id.log_view_tag_key, reporterFrom);
        }
    }
}
