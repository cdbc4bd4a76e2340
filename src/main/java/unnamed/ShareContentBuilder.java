package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.SlideBody;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.share.SyncShareParamBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the sync parameter of a share (what was shared: id, kind, title, image, link) from the
 * page's content, holds the one of the share sheet open now, and reports a finished share of it
 * to the server (Config.syncShareUrl), so that it shows among the user's shares.
 */
public class ShareContentBuilder {

    public static final ShareContentBuilder instance = new ShareContentBuilder();

    public SyncShareParamBean syncParam;

    public static ShareContentBuilder getInstance() {
        return instance;
    }

    public void setSyncParam(SyncShareParamBean param) {
        syncParam = param;
    }

    public SyncShareParamBean getSyncParam() {
        return syncParam;
    }

    public static SyncShareParamBean create(String id, String type, String title, String thumbnail, String url) {
        SyncShareParamBean param = new SyncShareParamBean();
        param.id = id;
        param.type = type;
        param.title = title;
        param.thumbnail = thumbnail;
        param.url = url;
        return param;
    }

    // ---- articles ----

    public SyncShareParamBean build(DocUnit docUnit) {
        DocBody body = docUnit == null ? null : docUnit.getBody();
        if (body == null) {
            return null;
        }
        return create(body.getDocumentId(), "doc", body.getTitle(), body.getThumbnail(),
                TextUtils.isEmpty(body.getShareurl()) ? body.getWapurl() : body.getShareurl());
    }

    /** As build(docUnit), with the id the page was opened with when the body has none. */
    public SyncShareParamBean build(DocUnit docUnit, String id) {
        SyncShareParamBean param = build(docUnit);
        if (param != null && TextUtils.isEmpty(param.id)) {
            param.id = id;
        }
        return param;
    }

    /** The text of an article's share: its share summary, else its title. */
    public String getShareContent(DocUnit docUnit) {
        DocBody body = docUnit == null ? null : docUnit.getBody();
        if (body == null) {
            return "";
        }
        return TextUtils.isEmpty(body.getSharesummary()) ? body.getTitle() : body.getSharesummary();
    }

    public SyncShareParamBean buildParam(SlideBody slideBody) {
        if (slideBody == null) {
            return null;
        }
        return create(slideBody.getDocumentId(), "slide", slideBody.getTitle(), slideBody.getThumbnail(), slideBody.getShareurl());
    }

    // ---- videos ----

    public SyncShareParamBean buildSyncParam(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }
        return create(videoInfo.getId(), "video", videoInfo.getTitle(), videoInfo.getThumbnail(), videoInfo.getShareUrl());
    }

    public SyncShareParamBean buildContent(VideoInfo videoInfo) {
        return buildSyncParam(videoInfo);
    }

    public SyncShareParamBean buildShareData(VideoInfo videoInfo) {
        return buildSyncParam(videoInfo);
    }

    // ---- feed items ----

    public SyncShareParamBean buildShareContent(ChannelItemBean bean) {
        if (bean == null) {
            return null;
        }
        String id = TextUtils.isEmpty(bean.getDocumentId()) ? bean.getId() : bean.getDocumentId();
        return create(id, bean.getType(), bean.getTitle(), bean.getThumbnail(), bean.getShareUrl());
    }

    public SyncShareParamBean buildContent(ChannelItemBean bean) {
        return buildShareContent(bean);
    }

    // ---- report ----

    /**
     * Posts a finished share of the given parameter (or, when null, of the one held) with the
     * platform it went to. Nothing is sent for a logged-out user or without a parameter.
     */
    public void reportShare(Context context, String platform, SyncShareParamBean param) {
        SyncShareParamBean shared = param != null ? param : syncParam;
        UserManager user = UserManager.getInstance(context);
        if (shared == null || !user.isLogin() || TextUtils.isEmpty(Config.syncShareUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("guid", user.getValue(UserManager.KEY_UID));
        params.put("token", user.getValue(UserManager.KEY_TOKEN));
        params.put("platform", platform == null ? "" : platform);
        params.put("id", shared.id == null ? "" : shared.id);
        params.put("type", shared.type == null ? "" : shared.type);
        params.put("title", shared.title == null ? "" : shared.title);
        params.put("thumbnail", shared.thumbnail == null ? "" : shared.thumbnail);
        params.put("url", shared.url == null ? "" : shared.url);
        HttpClient.getInstance().post(UrlUtil.buildUrl(Config.syncShareUrl), params, new IgnoreCallback());
    }

    /** The report's answer changes nothing in the app. */
    public static class IgnoreCallback implements okhttp3.Callback {
        @Override
        public void onFailure(okhttp3.Call call, java.io.IOException e) {
        }

        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response response) {
            response.close();
        }
    }
}
