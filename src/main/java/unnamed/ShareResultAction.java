/*
 * Reacts to share outcomes with toasts, statistics reports and an app-store prompt. Cancel, save
 * failure and success show a toast and clear the ShareManager; success also reports, optionally
 * posts a share event, and advances a stored success count that drives a one-off dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;

/**
 * 对分享结果进行一些提示响应
 *
 */
public class ShareResultAction implements ShareCallback {

   public Context context;

   public String shareType;

   /**
    * Only the three-argument constructor can set this; when true a successful share posts a
    * "share" event.
    */
   public boolean postShareEvent;

   public ShareResultAction(Context context, String shareType) {
      this.context = context;
      this.shareType = shareType;
      this.postShareEvent = false;
   }

   public ShareResultAction(Context context, String shareType, boolean postUpdateEvent) {
      this.context = context;
      this.shareType = shareType;
      this.postShareEvent = postUpdateEvent;
   }

   @Override
   public void onShareStart(Context context) {
   }

   @Override
   public void onShareEnd(Context context) {
   }

   @Override
   public void onShareCancel() {
      ToastManager.getInstanceWithContext(context).showStoreControl(R.drawable.toast_slice_wrong, R.string.share_cancel_title, R.string.share_fail_content);
      ShareManager.getInstance().clear();
   }

   @Override
   public void onSaveFail() {
      ToastManager.getInstanceWithContext(context).showStoreToast(R.drawable.toast_save_fail, R.string.share_fail_title);
      ShareManager.getInstance().clear();
   }

   @Override
   public void onUninstallFail() {
      // Only the types "wxcircle" and "wxchat", or "tenqq" and "tenqz", get a toast, each pair
      // with its own message; any other type fails silently.
      if ("wxcircle".equals(shareType) || "wxchat".equals(shareType)) {
         ToastHelper toastHelper = new ToastHelper(context);
         toastHelper.showShortResource(R.string.weixin_uninstall_fail);
      } else if ("tenqq".equals(shareType) || "tenqz".equals(shareType)) {
         ToastHelper toastHelper = new ToastHelper(context);
         toastHelper.showShortResource(R.string.QQ_uninstall_fail);
      }
   }

   @Override
   public void onShareSuccess(ShareData shareData) {
      Logger.debug("ResultAction", "shareSuccess");
      if (shareData != null) {
         // A null share type counts as non-comment and takes the second report code.
         if (shareData.getType() != null && StatisticUtil.StatisticPageType.comment.toString().equals(shareData.getType())) {
            BindResultNotifier.report(context, 7, shareData.getStatisticId());
         } else {
            BindResultNotifier.report(context, 6, shareData.getStatisticId());
         }
      }
      ToastManager.getInstanceWithContext(context).showStoreToast(R.drawable.toast_slice_right, R.string.share_success_title);
      ShareManager.getInstance().clear();
      if (postShareEvent) {
         EventCenter.post(new EventTempBean(null, "share"));
      }
      // The count advances by one per success until it reaches 6; at 6 the dialog is offered and
      // either button sets it to 8, so it is never 6 again. E.g. counts 0 to 5 become 1 to 6; if
      // no market package is found or the dialog is dismissed without a button, it stays 6 and the
      // next success offers it again.
      int count = SharedPrefs.getShareSuccessCount();
      Logger.debug("ResultAction", "shareSuccess count is " + count);
      if (count == 6) {
         final String marketPackage = MarketHelper.getMarketPackage();
         if (!TextUtils.isEmpty(marketPackage)) {
            DialogFactory.showGoToAppStoreDialog(context,
               new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     MarketHelper.openMarket(context.getPackageName(), marketPackage, context);
                     SharedPrefs.setShareSuccessCount(8);
                  }
               },
               new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     SharedPrefs.setShareSuccessCount(8);
                  }
               });
         }
      } else {
         SharedPrefs.setShareSuccessCount(++count);
      }
   }

}
