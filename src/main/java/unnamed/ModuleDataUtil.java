package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.view.commentlike.IfengLikeView;

import java.util.ArrayList;

/**
 * What a module list page reads from its data (the config, its pull blocks, its bottom bar), and the
 * bottom bar's actions on the page: share, like and favourite.
 */
public class ModuleDataUtil {

    /**
     * Told when the page was put into the user's collection.
     */
    public interface Listener {
        void sendStoreStatistic();
    }

    public static ListConfigBean getConfig(CustomListRootBean rootBean) {
        return ModuleListDataHelper.getConfig(rootBean);
    }

    /** The page's statistic id, which also names it for comments and the collection. */
    public static String getArticleId(CustomListRootBean rootBean) {
        return ModuleListDataHelper.getListId(rootBean);
    }

    public static String getPageType(CustomListRootBean rootBean) {
        return ModuleListDataHelper.getListType(rootBean);
    }

    /** The config's title, else the title of the share values. */
    public static String getTitle(CustomListRootBean rootBean) {
        ListConfigBean config = getConfig(rootBean);
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(config.getTitle()) && config.getShareInfo() != null) {
            return config.getShareInfo().getTitle();
        }
        return config.getTitle();
    }

    public static String getThumbnail(CustomListRootBean rootBean) {
        ListConfigBean config = getConfig(rootBean);
        return config == null ? null : config.getThumbnail();
    }

    public static ShareInfoBean getShareInfo(CustomListRootBean rootBean) {
        ListConfigBean config = getConfig(rootBean);
        return config == null ? null : config.getShareInfo();
    }

    /**
     * The comment address (the key the comments of the page are kept under): the config's, else the
     * commentsDocId of a "comments" pull-up block. The writer from the bottom bar (isHotMark) and the
     * one opened on an empty comment list write to the same address.
     */
    public static String getCommentUrl(CustomListRootBean rootBean, boolean isHotMark) {
        ListConfigBean config = getConfig(rootBean);
        if (config == null) {
            return null;
        }
        if (!TextUtils.isEmpty(config.getCommentsUrl())) {
            return config.getCommentsUrl();
        }
        ListConfigBean.ListConfigBaseBean.PullUpBean pullUp = getPullUp(rootBean.getServerData());
        return pullUp == null ? null : pullUp.getCommentsDocId();
    }

    public static BottombarBean getBottombar(ListConfigBean config) {
        if (config == null || config.getPageinfo() == null) {
            return null;
        }
        return config.getPageinfo().getBottombar();
    }

    public static String getCommentHint(BottombarBean bottombar) {
        return bottombar == null ? null : bottombar.getCommentHint();
    }

    public static ListConfigBean.ListConfigBaseBean getChInfo(CustomListDataBean data) {
        if (data == null || data.getConfig() == null) {
            return null;
        }
        return data.getConfig().getChInfo();
    }

    /** The page the data is (0 when it names none). */
    public static int getCurrentPage(CustomListDataBean data) {
        ListConfigBean.ListConfigBaseBean chInfo = getChInfo(data);
        return chInfo == null ? 0 : chInfo.getCurrentPage();
    }

    public static boolean isAutoPlay(CustomListDataBean data) {
        ListConfigBean.ListConfigBaseBean chInfo = getChInfo(data);
        return chInfo != null && chInfo.isAutoPlay();
    }

    public static ListConfigBean.ListConfigBaseBean.PullDownBean getPullDown(CustomListDataBean data) {
        ListConfigBean.ListConfigBaseBean chInfo = getChInfo(data);
        return chInfo == null ? null : chInfo.getPullDown();
    }

    public static ListConfigBean.ListConfigBaseBean.PullUpBean getPullUp(CustomListDataBean data) {
        ListConfigBean.ListConfigBaseBean chInfo = getChInfo(data);
        return chInfo == null ? null : chInfo.getPullUp();
    }

    /**
     * Opens the share sheet for the page, with its share values (the share address, else the page's
     * own address).
     */
    public static void share(Context context, String url, String channelId, String pageType, String pageRef,
                             String recomToken, String simId, CustomListRootBean rootBean) {
        if (context == null || rootBean == null) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(context).showNoNetwork();
            return;
        }
        ShareInfoBean shareInfo = getShareInfo(rootBean);
        String shareUrl = shareInfo == null || TextUtils.isEmpty(shareInfo.getWeburl()) ? url : shareInfo.getWeburl();
        String title = shareInfo == null || TextUtils.isEmpty(shareInfo.getTitle()) ? getTitle(rootBean) : shareInfo.getTitle();
        ArrayList<String> images = new ArrayList<>();
        String thumbnail = getThumbnail(rootBean);
        if (!TextUtils.isEmpty(thumbnail)) {
            images.add(thumbnail);
        }
        ShareDialog2 dialog = new ShareDialog2(context, new ShareResultHandler(context), shareUrl, getArticleId(rootBean),
                thumbnail, images, title, pageType, BaseShareUtil.ArticleType.other, null, null, recomToken, simId,
                null, shareInfo == null ? null : shareInfo.newShareInfoBean, false, null, null);
        dialog.show(context);
    }

    /**
     * Likes the page, or takes the like back: the view shows the new state at once; a like is sent to the
     * server (tagged with tag), a like taken back is only dropped from the liked ids.
     */
    public static void like(IfengLikeView view, CustomListRootBean rootBean, String recomToken, String simId, String tag) {
        String id = getArticleId(rootBean);
        if (view == null || TextUtils.isEmpty(id)) {
            return;
        }
        String pageType = getPageType(rootBean);
        if ("1".equals(CommentActionUtil.getLikeState(id))) {
            CommentActionUtil.cancelLike(id);
            view.setLikeButtonImageSource(false);
        } else {
            CommentActionUtil.saveLike(id);
            view.setLikeButtonImageSource(true);
            CommentActionUtil.sendVote(id, "ding", recomToken, simId, id, tag, pageType, pageType);
        }
    }

    /**
     * Puts the page into the user's collection, or takes it out when it is there. The view plays the
     * change and takes no taps until the store answered; a page put in is counted (listener).
     */
    public static void collect(Context context, LottieAnimationView view, String url, CustomListRootBean rootBean,
                               Listener listener) {
        String id = getArticleId(rootBean);
        if (context == null || view == null || TextUtils.isEmpty(id) || view.isAnimating()) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            ToastManager.getInstanceWithContext(context).showNoNetwork();
            return;
        }
        view.setClickable(false);
        UserDataManager store = UserDataManager.getInstance();
        if (store.isCollected(id, UserDataManager.currentGuid())) {
            store.deleteCollection(id, new UserDataManager.DeleteCallback() {
                @Override
                public void onFailure(com.tortemex.news2.DeleteCollectionResultBean bean) {
                    view.setClickable(true);
                }

                @Override
                public void onSuccess(com.tortemex.news2.DeleteCollectionResultBean bean) {
                    ToastManager.getInstance(context).showCollectionCancelToast();
                    view.setProgress(0.0F);
                    view.setClickable(true);
                }
            });
            return;
        }
        view.playAnimation();
        FlutterItemBean item = new FlutterItemBean();
        item.setDocid(id);
        item.setDocumentId(id);
        item.setTitle(getTitle(rootBean));
        item.setThumbnail(getThumbnail(rootBean));
        item.setUrl(url);
        item.setType(getPageType(rootBean));
        item.setCtime((int) (System.currentTimeMillis() / 1000));
        item.setGuid(UserDataManager.currentGuid());
        ShareInfoBean shareInfo = getShareInfo(rootBean);
        if (shareInfo != null) {
            item.setWeburl(shareInfo.getWeburl());
        }
        store.addFavorite(context, item, id, new UserDataManager.FavoriteCallback() {
            @Override
            public void onFailed() {
                view.setProgress(0.0F);
                view.setClickable(true);
            }

            @Override
            public void onSuccess() {
                ToastManager.getInstanceWithContext(context).showSuccess();
                view.setProgress(1.0F);
                view.setClickable(true);
                if (listener != null) {
                    listener.sendStoreStatistic();
                }
            }
        });
    }
}
