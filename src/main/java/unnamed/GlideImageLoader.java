/*
 * Turns an ImageRequest2 into a Glide request and starts it. loadImage gets a builder from
 * buildRequest, adds the extras a HeadImageRequests carries (transition, transform, listener,
 * fallback, caching, decode format, size), then adds placeholder and error drawables. It then
 * sends the request to an ImageView, to a custom Target, or to a preload. Failures are reported
 * only through the optional RequestListener, by way of showError. The helpers read the inherited
 * request field, so loadImage checks it for null before calling them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.IfengNewsApp;
import com.ifext.newvideo.R;

/**
 * Glide 实现
 */
@SuppressLint("CheckResult")
public class GlideImageLoader extends BaseImageLoader {

    /**
     * 构造函数
     * @param request 加载请求
     */
    public GlideImageLoader(ImageRequest2 request) {
        super(request);
    }

    /**
     * 根据图片url解析出宽、高
     * @param url 图片url
     * @return [宽，高]，或者null
     */
    public static int[] parseSizeFromUrl(String url){
        // Reads the size from the last path segment. "a/pic_w300_h200.jpg" gives key
        // "pic_w300_h200.jpg", which splits into ["pic","300","200","jpg"], so the result is
        // [300,200].
        try {
            String key=url.substring(url.lastIndexOf("/")+1);
            if(!TextUtils.isEmpty(key) && key.contains("_w") && key.contains("_h")){
                String[] split=key.split("_w|_h|\\.");
                // Exactly four parts are needed, so an extra dot or marker in the file name yields
                // null.
                if(split.length==4){
                    return new int[]{Integer.parseInt(split[1]),Integer.parseInt(split[2])};
                }
            }
        }catch (Exception e){
            // A null url, or a part that is not a number, throws and lands here, so the method
            // returns null rather than failing.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断context有效性
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity can be stale; application and other contexts count as valid once
        // non-null.
        if (context instanceof Activity) {
            return !ViewUtils.isActivityDestroyed((Activity) context);
        }
        return true;
    }


    /**
     * 加载图片
     */
    @Override
    public void loadImage() {
        // These stay null for a plain ImageRequest2, so the optional steps below are skipped.
        Transformation<Bitmap> bitmapTransform = null;
        Target<Drawable> thumbnailRequest = null;
        RequestListener<Drawable> requestListener = null;
        //解析出扩展的参数
        if(request instanceof HeadImageRequests){
            requestListener = ((HeadImageRequests)request).getRequestListener();
            thumbnailRequest = ((HeadImageRequests)request).getThumbnailRequest();
            bitmapTransform = ((HeadImageRequests)request).getBitmapTransform();
        }
        // This comes after the instanceof checks, which are false for null, so no cast has failed.
        // requestListener is still null here, so showError does nothing.
        if (request == null) {
            //实例化失败
            showError(requestListener, "imageLoadOption is null", null);
            return;
        }
        //构建Glide请求
        RequestBuilder<Drawable> requestBuilder = buildRequest(request, requestListener);
        // In most of its failure branches buildRequest has already called showError with a
        // specific reason. The listener then gets this second, generic failure as well.
        if (requestBuilder == null) {
            showError(requestListener, "requestBuilder is null", null);
            return;
        }
        //设置渐变效果
        if(request instanceof HeadImageRequests && !((HeadImageRequests)request).isAnimationDisabled()) {
            // The fade is applied by default; a HeadImageRequests must disable it explicitly.
            DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions();
            drawableTransitionOptions.transition(R.anim.glide_load_img_alpa);
            requestBuilder.transition(drawableTransitionOptions);
        }
        //设置位图变换函数
        if (null != bitmapTransform) {
            requestBuilder.transform(bitmapTransform);
        }
        //设置监听器
        if (null != requestListener) {
            requestBuilder.listener(requestListener);
        }

        //设置占位图参数
        RequestOptions requestOptions = new RequestOptions();

        //设置备用图及缓存参数
        if (request instanceof HeadImageRequests) {
            requestOptions.fallback(((HeadImageRequests)request).getFallbackId());
            requestOptions.skipMemoryCache(((HeadImageRequests)request).isSkipMemoryCache());
            // AUTOMATIC lets Glide pick what to store on disk; NONE turns disk caching off for
            // this request.
            requestOptions.diskCacheStrategy(((HeadImageRequests)request).isDiskCacheEnabled() ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        }
        //用于后续解析参数使用
        String oriTag = request.getTagString();
        // The fallback to the application context is used only for screen size and placeholder
        // resources. buildRequest has already chosen the lifecycle scope from the request's own
        // context.
        Context context = request.getContext();
        if (context == null) {
            context = IfengNewsApp.requireInstance().getApplicationContext();
        }

        //设置要显示的imageview的尺寸
        applyOverrideSize(oriTag, requestBuilder, context);
        //设置图片编码格式
        applyDecodeFormat(oriTag, requestBuilder);
        //设置占位图
        applyPlaceholder(request.getWidth(), context, requestOptions);

        // The options are applied last, after the size and format helpers have changed the builder
        // directly.
        requestBuilder.apply(requestOptions);

        //展示imageview
        ImageView imageView = request.getImageView();
        // Target priority is the ImageView, then the thumbnail Target, otherwise a preload that
        // only warms the caches.
        if (imageView != null) {
            requestBuilder.into(imageView);
        } else if (thumbnailRequest != null) {
            requestBuilder.into(thumbnailRequest);
        } else {
            requestBuilder.preload();
        }
    }

    /**
     * 构造请求
     * @param request 请求参数
     * @param requestListener 监听器
     * @return 取得Glide结构
     */
    public final RequestBuilder<Drawable> buildRequest(@NonNull ImageRequest2 request, RequestListener<Drawable> requestListener) {
        RequestBuilder<Drawable> requestBuilder = null;
        try {
            Object imageUrl = request.getTag();
            // An Integer tag is treated as a drawable resource id. It is resolved with
            // request.getContext(), so a null context throws here, and the catch below reports it.
            if (imageUrl instanceof Integer) {
                imageUrl = ResourcesCompat.getDrawable(
                        request.getContext().getResources(),
                        (Integer) imageUrl,
                        request.getContext().getTheme());
            }

            Fragment fragment = null;
            Activity activity = null;
            if(request instanceof HeadImageRequests){
                fragment = ((HeadImageRequests)request).getFragment();
                activity = ((HeadImageRequests)request).getActivity();
            }
            Context context = request.getContext();

            // The lifecycle scope is chosen in this order: fragment, then activity, then context.
            // The first one set wins even if it is invalid, in which case an error is reported and
            // null is returned.
            if (fragment != null) {
                if (ViewUtils.isFragmentInvalid(fragment)) {
                    showError(requestListener, "fragment is not valid", null);
                } else {
                    GlideLogUtil.log("glide ->", imageUrl);
                    requestBuilder = BitmapPool.with(fragment).load(imageUrl);
                }
            } else if (activity != null) {
                if (ViewUtils.isActivityDestroyed(activity)) {
                    showError(requestListener, "activity is not valid", null);
                } else {
                    GlideLogUtil.log("glide ->", imageUrl);
                    requestBuilder = BitmapPool.with(activity).load(imageUrl);
                }
            } else {
                if (context != null) {
                    if (!isContextValid(context)) {
                        showError(requestListener, "context is not valid", null);
                    } else {
                        GlideLogUtil.log("glide ->", imageUrl);
                        requestBuilder = BitmapPool.with(context).load(imageUrl);
                    }
                } else {
                    showError(requestListener, "fragment&activity&context is not valid", null);
                }
            }
        } catch (Exception e) {
            LogUtil.log("ImageLoadManager -> GlideImageLoader ", " loadImageWithTransForm  catch exception ");
            e.printStackTrace();
            // A null or empty exception message becomes the generic text inside showError.
            showError(requestListener, e.getMessage(), e);
        }
        return requestBuilder;
    }

    /**
     * 回调报错
     * @param requestListener 监听器
     * @param msg 错误信息
     * @param e 异常
     */
    public final void showError(RequestListener<Drawable> requestListener, String msg, Throwable e) {
        // Without a listener, errors are silently dropped.
        if (requestListener == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "unkown error";
        }
        if (e != null) {
            // The model and target are passed as null and isFirstResource as false, since no
            // request target exists yet.
            requestListener.onLoadFailed(new GlideException(msg, e), null, null, false);
        } else {
            requestListener.onLoadFailed(new GlideException(msg), null, null, false);
        }
    }

    /**
     * 图片编码格式设置
     * @param oriTag 图片原始地址
     * @param requestBuilder Glide加载器
     */
    public final void applyDecodeFormat(Object oriTag, RequestBuilder<Drawable> requestBuilder) {
        // The format from the request is set first. On older platforms, the WebP rule below can
        // replace it.
        if (request instanceof HeadImageRequests) {
            DecodeFormat format = ((HeadImageRequests)request).getDecodeFormat();
            if (format != null) {
                requestBuilder.format(format);
            }
        }
        // Below API 23 (M), a WebP URL is always decoded as ARGB_8888, whatever format the caller
        // chose.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if ((oriTag instanceof String) && ImageUtil.isWebpUrl((String) oriTag)) {
                requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);
            }
        }
    }

    /**
     * 设置占位图
     * @param requestId 请求id
     * @param context 上下文
     * @param requestOptions Glide的请求项
     */
    public final void applyPlaceholder(int requestId, Context context, RequestOptions requestOptions) {
        // request.getWidth() arrives as requestId and request.getHeight() is used as fallbackId. A
        // height of 0 falls back to the transparent color resource.
        int fallbackId = request.getHeight();
        if (fallbackId == 0) {
            fallbackId = R.color.transparent;
        }
        try {
            Resources res = context.getResources();
            // If both ids are equal, one drawable is used for both the placeholder and the error
            // image.
            if (requestId == fallbackId) {
                //请求id等于备用资源id,占位图和错误图都使用备用图
                Drawable drawable = ResourcesCompat.getDrawable(res, fallbackId, context.getTheme());
                requestOptions.placeholder(drawable);
                requestOptions.error(drawable);
            } else {
                //占位图设置为备用图
                Drawable fallbackDrawable = ResourcesCompat
                        .getDrawable(res, fallbackId, context.getTheme());
                requestOptions.placeholder(fallbackDrawable);
                // getResourceName throws for an unknown id. The catch below then keeps the
                // placeholder already set and leaves no error image.
                boolean validError = requestId != 0 && !TextUtils.isEmpty(res.getResourceName(requestId));
                if (validError) {
                    //错误图使用请求id对应的资源
                    Drawable errorDrawable = ResourcesCompat
                            .getDrawable(res, requestId, context.getTheme());
                    requestOptions.error(errorDrawable);
                }
            }
        } catch (Exception e) {
            // Resource lookup failures leave the options partly set, with no rethrow.
            e.printStackTrace();
        }
    }

    /**
     * 设置要显示的imageview的尺寸
     * @param url 图片原始地址
     * @param requestBuilder Glide加载器
     * @param context 上下文
     */
    public final void applyOverrideSize(String url, RequestBuilder<Drawable> requestBuilder, Context context) {
        if (!(request instanceof HeadImageRequests)) {
            return;
        }
        int overrideWidth = ((HeadImageRequests)request).getOverrideWidth();
        int overrideHeight = ((HeadImageRequests)request).getOverrideHeight();
        // Each dimension must be positive or Integer.MIN_VALUE, which is Glide's
        // Target.SIZE_ORIGINAL. For example, width 100 and height 0 fails this test, so the URL
        // parsing path below is tried.
        boolean override = (overrideHeight > 0 || overrideHeight == Integer.MIN_VALUE) && (overrideWidth > 0 || overrideWidth == Integer.MIN_VALUE);
        if (override) {
            //首选主动设置的值
            requestBuilder.override(overrideWidth, overrideHeight);
        } else {
            //在未主动设置的情况下，根据自定义的图片链接规则，自动解析图片的宽高来设定图像的尺寸
            boolean enable = ((HeadImageRequests)request).isAutoSizeEnabled() && !TextUtils.isEmpty(url);
            // url is the request's tag string. Parsing runs only when auto size is enabled and
            // that string is non-empty.
            if (enable) {
                int[] sizes = parseSizeFromUrl(url);
                if (sizes != null && sizes.length == 2) {
                    int width = sizes[0];
                    int height = sizes[1];
                    // A parsed size is used only when it is strictly smaller than the screen in
                    // both directions. On a 1080×1920 screen, 300×200 is applied, but 1080×500 is
                    // not.
                    if (width > 0 && width < ScreenUtil.getScreenWidth(context) &&
                            height > 0 && height < ScreenUtil.getScreenHeight(context)) {
                        requestBuilder.override(width, height);
                        LogUtil.log("ImageLoadManager -> GlideImageLoader ", "imageUrl:" + url + ",override width:" + width + ",height:" + height);
                    }
                }
            }
        }
    }
}
