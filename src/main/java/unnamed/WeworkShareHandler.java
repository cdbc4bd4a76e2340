/*
 * Shares a web link through the WeWork SDK. The constructor creates and registers the API object;
 * setShareData stores the link data and reports the share; share checks that the app is installed
 * and supports the API, then copies url, title, description and a trimmed thumbnail into a
 * WWMediaLink and sends it. setShareData must come before share, and a share callback must be set
 * before an unavailable app is handled.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.ifext.newvideo.R;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaLink;

/**
 * 企业微信分享处理
 *
 */
public class WeworkShareHandler implements ShareHandler {

   public ShareCallback shareCallback;

   /**
    * 调用微信api的接口类
    */
   public IWWAPI wwApi;

   /**
    * 判断企业微信appkey是否已经注册
    */
   public Boolean registered = false;

   public Activity activity;

   public WeworkShareHandler(Activity activity) {
      this.activity = activity;
      // wwApi starts null, so the constructor always creates and registers the API;
      // checkWeworkAvailable repeats this if registration returned false.
      if (wwApi == null || !registered) {
         wwApi = WWAPIFactory.createWWAPI(activity);
         registered = wwApi.registerApp(Config.wwAuthId);
      }
   }

   public ShareData callback;

   @Override
   public void prepare(ShareCallback callback) {
   }

   @Override
   public void setShareData(ShareData callback) {
      ShareContentBuilder.getInstance().reportShare(activity, getType(), null);
      this.callback = callback;
   }

   @Override
   public void share(ShareCallback theCallback) {
      // 先判断企业微信是否可用
      if (!checkWeworkAvailable()) {
         return;
      }

      WWMediaLink media = new WWMediaLink();

      // callback is the ShareData stored by setShareData and is dereferenced here, so it must have
      // been set.
      media.thumbUrl = trimWebpSuffix(callback.thumbUrl);
      // 设置分享地址
      media.webpageUrl = callback.url;
      // 设置分享标题
      media.title = callback.title;
      // 设置分享摘要
      media.description = callback.description;
      media.appPkg = activity.getPackageName();
      media.appName = DeviceUtil2.getAppName(activity);
      media.appId = Config.wwAppKey;
      media.agentId = Config.wwAgentId;

      wwApi.sendMessage(media);
   }
   @Override
   public void setShareCallback(ShareCallback callback) {
      this.shareCallback = callback;
   }


   @Override
   public ShareData getShareData() {
      return callback;
   }

   /**
    * Drops only a trailing ".webp" after .jpg or .png: "a/b.jpg.webp" becomes "a/b.jpg", while
    * "a/b.webp" and null or empty input are returned unchanged.
    */
   public String trimWebpSuffix(String shareUrl) {
      if (!TextUtils.isEmpty(shareUrl)) {
         if (shareUrl.endsWith(".jpg.webp") || shareUrl.endsWith(".png.webp")) {
            shareUrl = shareUrl.substring(0, shareUrl.lastIndexOf(".webp"));
         }
      }
      return shareUrl;
   }

   @Override
   public String getType() {
      return "wework";
   }

   @Override
   public Boolean isSilentShare() {
      return false;
   }

   @Override
   public ShareCallback getShareCallback() {
      return shareCallback;
   }

   @Override
   public void bindShareCallback(ShareCallback shareCallback, boolean isCircle) {
      // The argument must be a ShareResultAction or the cast throws; isCircle is not used.
      this.shareCallback = (ShareResultAction) shareCallback;
   }

   /**检查企业微信api是否可用
    * @return true为可用，反之为不可用
    * */
   public boolean checkWeworkAvailable() {
      // 初始化wwApi
      if (wwApi == null || !registered) {
         wwApi = WWAPIFactory.createWWAPI(activity);
         registered = wwApi.registerApp(Config.wwAuthId);
      }
      // Both install and API support must hold; otherwise a toast shows and
      // shareCallback.onShareEnd runs, so shareCallback must already be set.
      if (wwApi.isWWAppInstalled() && wwApi.isWWAppSupportAPI()) {
         // 说明可以使用
         return true;
      } else {
         // 不可以使用
         ToastHelper.showResourceIn(activity, R.string.wework_uninstall);
         // 不要忽略这一句
         shareCallback.onShareEnd(activity);
         return false;
      }
   }

}
