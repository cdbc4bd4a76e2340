/*
 * Shares a bitmap, with title and text, to several social platforms through the ShareManager
 * singleton. Each share method runs the same sequence: init the manager for a platform key,
 * passing the context cast to Activity. It then fills a fresh ShareData from fields held by the
 * base class plus the bitmap, and calls share with a ShareResultAction that wraps the base
 * callback. Last, it records a statistic under a short platform code. The constructor's context
 * must be an Activity, or every share call throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;

public class BitmapShareUtil extends BaseShareUtil {

    /**
     * Bitmap attached to each image share; the mini-program share does not send it.
     */
    public Bitmap image;

    public BitmapShareUtil(@NonNull Context context, @NonNull Bitmap image, @NonNull ShareContentBean bean) {
        super(context, bean);
        this.image = image;
        // Title and content are read from the bean once here, so the share calls use the values
        // the bean had at construction.
        this.title = bean.getTitle();
        this.content = bean.getContent();
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public void shareToQq() {
        ShareManager manager = ShareManager.getInstance();
        manager.init("tenqq", (Activity) context);
        ShareData data = new ShareData();
        data.setShareType("image");
        data.setUrl(url);
        data.setTitle(title);
        data.setContent(content);
        data.setBitmap(image);
        data.setImageUrl(imageUrl);
        manager.share(data, new ShareResultAction(context, "tenqq", shareCallback));
        recordShareStatistic("qq");
    }

    @Override
    public void shareToWeChat(boolean session) throws Exception {
        // true targets the "wxchat" key; false targets "wxcircle", the only image share that also
        // sets documentId.
        if (session) {
            ShareManager manager = ShareManager.getInstance();
            manager.init("wxchat", (Activity) context);
            ShareData data = new ShareData();
            data.setShareType("image");
            data.setUrl(url);
            data.setTitle(title);
            data.setContent(content);
            data.setBitmap(image);
            data.setImageUrl(imageUrl);
            manager.share(data, new ShareResultAction(context, "wxchat", shareCallback));
            recordShareStatistic("wxgf");
        } else {
            ShareManager manager = ShareManager.getInstance();
            manager.init("wxcircle", (Activity) context);
            ShareData data = new ShareData();
            data.setShareType("image");
            data.setUrl(url);
            data.setTitle(title);
            data.setContent(content);
            data.setBitmap(image);
            data.setImageUrl(imageUrl);
            data.setDocumentId(documentId);
            manager.share(data, new ShareResultAction(context, "wxcircle", shareCallback));
            recordShareStatistic("wxcf");
        }
    }

    @Override
    public void shareToSina() {
        ShareManager manager = ShareManager.getInstance();
        manager.init("sina", (Activity) context);
        ShareData data = new ShareData();
        data.setShareType("image");
        data.setUrl(url);
        data.setTitle(title);
        data.setContent(content);
        data.setBitmap(image);
        data.setImageUrl(imageUrl);

        data.setSinaContent(sinaContent);
        data.setSinaTag(sinaTag);
        NewShareInfoBean shareInfoBean = this.shareInfoBean;
        // The info bean is attached only when present; otherwise ShareData keeps its own value.
        if(shareInfoBean != null){
            data.setShareInfoBean(shareInfoBean);
        }
        manager.share(data, new ShareResultAction(context, "sina", shareCallback));
        recordShareStatistic("swb");
    }

    @Override
    public void shareToMiniProgram() {
        ShareManager manager = ShareManager.getInstance();
        manager.init("wxprogram", (Activity) context);
        ShareData data = new ShareData();
        // Uses the "default" share type with the mini-program id and path, and sends neither the
        // bitmap nor the image URL.
        data.setShareType("default");
        data.setMiniProgramId(miniProgramId);
        data.setUrl(url);
        data.setTitle(title);
        data.setContent(content);
        data.setMiniProgramPath(miniProgramPath);
        data.setDocumentId(documentId);
        // The trailing braces create an empty anonymous subclass, which adds no behaviour to
        // ShareResultAction.
        manager.share(data, new ShareResultAction(context, "wxprogram", shareCallback){});
        recordShareStatistic("smallcx");
    }
    @Override
    public void release() {
    }
}
