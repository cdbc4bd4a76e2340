/*
 * Shows an editable share screen for the share data held by the ShareManager singleton, then posts
 * it or starts authorization when the user submits. onCreate runs bindViews, loadShareData,
 * setupGallery, initContent and bindListeners in that order, because each step reads fields the
 * earlier ones fill: first the views, then shareData, imageUrls and defaultText. Gallery images
 * come from one of two sources. Either shareData supplies a single ready bitmap, or background
 * ImageLoadThread workers download the images; each worker fills its own slot of bitmaps and
 * messages GalleryRefreshHandler so the adapter refreshes on the main thread. onDestroy reports a
 * cancel to the share callback unless shareDone was set by a submitted share.
 */
package com.tortemex.news2.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

import unnamed.GalleryAdapter;
import unnamed.NetworkStateUtil;
import unnamed.PageLifecycleHelper;
import unnamed.HttpClient;
import unnamed.ShareResultAction;
import unnamed.ShareData;
import unnamed.ShareManager;
import unnamed.ShareAuthorizer;
import unnamed.PromptManager;

/**
 * 分享活动
 */
@NBSInstrumented
public class EditShareActivity extends Activity {

    /**
     * Whether the page counts as active: onCreate and onResume set it, and onStop clears it when
     * pageHelper reports the page is not in the foreground.
     */
    public boolean active = false;
    /**
     * Set once a share is posted, or through setShareDone; onDestroy reads it to decide whether to
     * report a cancel.
     */
    public boolean shareDone = false;

    public LinearLayout cancelButton;
    public LinearLayout submitButton;
    public EditText shareEdit;
    public TextView bindStatus;
    public Gallery gallery;
    public ArrayList<String> imageUrls;
    public GalleryAdapter galleryAdapter;
    /**
     * Bitmaps shown by the gallery, one slot per image URL. Slots stay null until the matching
     * ImageLoadThread fills them. The adapter is built with this array and refreshed after each
     * slot is filled.
     */
    public Bitmap[] bitmaps;
    public TextView weiboTitle;
    public String shareTitle;
    public String shareUrl;
    public String defaultText;
    public String shareSuffix;
    public PageLifecycleHelper pageHelper;
    public GalleryRefreshHandler refreshHandler;

    /**
     *  分享数据与分享授权工具
     */
    public ShareData shareData;
    /**
     * Created only on submit when the platform is "sina" and not yet bound; the static accessors
     * below let other code read or replace it.
     */
    public ShareAuthorizer shareManager;

    public final void bindViews() {
        cancelButton = (LinearLayout) findViewById(R.id.cancle);
        submitButton = (LinearLayout) findViewById(R.id.submit);
        shareEdit = (EditText) findViewById(R.id.share_edit);
        bindStatus = (TextView) findViewById(R.id.bind_status);
        gallery = (Gallery) findViewById(R.id.share_garllery);
        weiboTitle = (TextView) findViewById(R.id.weibo_title);
    }

    public final void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Result code 203 goes back to the caller on cancel; onDestroy then also fires the
                // callback's onCancel, since shareDone is still false.
                setResult(203, null);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Without a network only a toast is shown and the screen stays open.
                if (NetworkStateUtil.isNetworkAvailable()) {
                    // The composed text is stored before either branch, so both the direct share
                    // and the authorization path use the edited text.
                    shareData.setShareText(buildShareText());
                    ShareManager manager = ShareManager.getInstance();
                    if (manager.isBound()) {
                            /* 绑定成功，发布分享 */
                        manager.share(null);
                        // Set before finish so that onDestroy does not report this share as
                        // cancelled.
                        shareDone = true;
                        finish();
                    } else {
                        // When not bound, only the "sina" platform starts authorization; on any
                        // other platform the click does nothing more.
                        if ("sina".equals(manager.getPlatform())) {
                            shareManager = new ShareAuthorizer(EditShareActivity.this);
                            shareManager.authorize(new ShareResultAction(EditShareActivity.this, "sina"), false);
                        }
                    }
                } else {
                    PromptManager.getInstanceWithContext(EditShareActivity.this).showNetworkErrorToast();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 拼接要分享的微博内容.
     *
     * @return 分享文本
     */
    public String buildShareText() {
        String sendText = shareEdit.getText().toString();
        String finalText = null;
        // There are three cases. With no URL and empty text, the result is title, two spaces,
        // suffix. With no URL but some text, it is text, space, suffix. Otherwise it is text, URL
        // and suffix joined by single spaces. Example: text "hi", URL "u", suffix "s" gives "hi u
        // s". The last branch is also taken when a URL is set but the text is empty, giving " u
        // s".
        if (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(sendText)) {
            finalText = shareTitle + "  " + shareSuffix;
        } else if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(sendText)) {
            finalText = sendText + " " + shareSuffix;
        } else {
            finalText = sendText + " " + shareUrl + " " + shareSuffix;
        }
        return finalText;
    }

    /**
     * 在ShareData中加载分享需要的数据.
     */
    public void loadShareData() {
        // shareData comes from the ShareManager singleton, so this screen only edits what was
        // placed there before it was launched.
        shareData = ShareManager.getInstance().getShareData();
        if (shareData != null) {
            imageUrls = shareData.getImageUrls();
            shareUrl = shareData.getShareUrl();
            shareTitle = shareData.getTitle();
            // A null shareUrl is replaced by an empty string rather than the text "null";
            // initContent later puts this default text into the edit box.
            defaultText = "#星河影音#分享星河影音：" + shareTitle + " " + (shareUrl == null ? "" : shareUrl)
                    + " 来自@星河影音客户端 https://statistics.appstore.example/index.php/api/godownload?app_id=YOUR_APP_ID&d_ch=8092";
        } else {
            // The dialog can only be closed by its button, which finishes the activity. The steps
            // after loadShareData still run meanwhile: setupGallery checks shareData for null, and
            // imageUrls and defaultText stay null.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("数据出错！");
            builder.setIcon(R.drawable.icon);
            builder.setCancelable(false);
            builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();

        }
        // Loaded outside the if, so the suffix is set even when shareData is missing.
        shareSuffix = this.getResources().getString(R.string.share_suffix);

    }

    /**
     * 加载图片控件的内容.
     */
    public void setupGallery() {

        // A ready bitmap in shareData takes priority: the gallery then shows only that one image,
        // with no listeners and no downloads.
        if (shareData != null && shareData.getBitmap() != null) {
            bitmaps = new Bitmap[1];
            bitmaps[0] = shareData.getBitmap();
            galleryAdapter = new GalleryAdapter(this, bitmaps);
            gallery.setAdapter(galleryAdapter);

        } else {
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // Sized to the URL count and all null at first; the threads started below fill it
                // asynchronously.
                bitmaps = new Bitmap[imageUrls.size()];
                galleryAdapter = new GalleryAdapter(this, bitmaps);
                gallery.setAdapter(galleryAdapter);
                if (bitmaps.length > 1) {
                    // With two or more images the gallery starts on the second one, index 1.
                    gallery.setSelection(1);
                }
                gallery.setSpacing(10);
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position);
                        // Only a tap on the first item marks its view selected; taps on other
                        // items change nothing here.
                        if (position == 0) {
                            view.setSelected(true);
                        }
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
                gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        NBSActionInstrumentation.onItemSelectedEnter(view, position);
                        if (imageUrls != null && !imageUrls.isEmpty()) {
                            // The gallery position indexes imageUrls directly, since the adapter
                            // was built with one bitmap slot per URL.
                            shareData.setSelectedImageUrl(imageUrls.get(position));
                        }
                        NBSActionInstrumentation.onItemSelectedExit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // The handler must exist before the threads start, because each thread posts to it
                // through getRefreshHandler once its image is decoded; it is created here on the
                // main thread.
                refreshHandler = new GalleryRefreshHandler();
                for (int i = 0; i < imageUrls.size(); i++) {
                    String url = imageUrls.get(i);
                    // One thread per URL; each writes only its own index, so no two threads share
                    // a slot.
                    ImageLoadThread thread = new ImageLoadThread(url, i);
                    thread.start();
                }
            }
        }
    }

    /**
     * 初始化非共用的控件内容.
     */
    public void initContent() {
        // Only "sina" is handled. For other platforms an error dialog whose button finishes the
        // activity is shown, but the setup below still runs.
        if (!"sina".equals(ShareManager.getInstance().getPlatform())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("数据出错！");
            builder.setIcon(R.drawable.icon);
            builder.setCancelable(false);
            builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }

        // The layout title carries a $TYPE placeholder, replaced here with the platform's display
        // name.
        String title = weiboTitle.getText().toString().replace("$TYPE", "新浪微博");
        bindStatus.setVisibility(View.GONE);
        weiboTitle.setText(title);
        shareEdit.setText(defaultText);
        int strLen = shareEdit.getText().length();
        // Puts the cursor at the end of the default text so typing appends to it.
        shareEdit.setSelection(strLen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_to_blog);
        View layout = findViewById(R.id.bg);
        layout.setBackgroundColor(0xFFF5F5F5);
        bindViews();
        loadShareData();
        setupGallery();
        initContent();
        bindListeners();
        // Created last; onStop reads it, and onStop can only run after onCreate has finished.
        pageHelper = new PageLifecycleHelper(this);
        active = true;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // Any exit without a posted share reports onCancel, if a callback is registered. That
        // covers the cancel button, the back key and the data-error dialogs.
        if (!shareDone && ShareManager.getInstance().getShareCallback() != null) {
            ShareManager.getInstance().getShareCallback().onCancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // On resume this only turns active back on after onStop cleared it.
        if (!active) {
            // 判断为再次启动
            active = true;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        // active is cleared only when pageHelper says the page is not in the foreground.
        if (!pageHelper.isForeground()) {
            if (active) {
                // 判断为后台
                active = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static accessors take the activity instance explicitly; the inner thread and handler classes
     * reach the bitmaps, handler and adapter through them.
     */
    public static ArrayList getImageUrls(EditShareActivity instance) {
        return instance.imageUrls;
    }

    public static Bitmap[] getBitmaps(EditShareActivity instance) {
        return instance.bitmaps;
    }

    public static GalleryRefreshHandler getRefreshHandler(EditShareActivity instance) {
        return instance.refreshHandler;
    }

    public static GalleryAdapter getGalleryAdapter(EditShareActivity instance) {
        return instance.galleryAdapter;
    }

    public static ShareAuthorizer getShareManager(EditShareActivity instance) {
        return instance.shareManager;
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setShareDone(EditShareActivity instance, boolean param) {
        instance.shareDone = param;
        return instance.shareDone;
    }

    public static ShareAuthorizer setShareManager(EditShareActivity argInstance, ShareAuthorizer instance) {
        argInstance.shareManager = instance;
        return instance;
    }

    /**
     * 跟新图片的线程
     * 加载图片的同时更新.
     */
    @NBSInstrumented
    public class ImageLoadThread extends Thread {

        /**
         * Slot in bitmaps this thread fills; it equals the URL's position in imageUrls.
         */
        public int index;
        public String imgUrl;

        public ImageLoadThread(String path, int index) {

            imgUrl = path;
            this.index = index;

        }

        @Override
        public void run() {
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                // A blocking call on this worker thread, using the shared OkHttp client from
                // HttpClient.
                Request httpGetRequest = new Request.Builder().url(imgUrl).build();
                OkHttpClient client = HttpClient.getInstance().getOkHttpClient();
                Response response = client.newCall(httpGetRequest).execute();
                is = response.body().byteStream();
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);

                // The slot is written before the message is sent, so the adapter refresh on the
                // main thread sees the new bitmap.
                getBitmaps(EditShareActivity.this)[index] = bitmap;
                getRefreshHandler(EditShareActivity.this).sendEmptyMessage(1);
                if (is != null) {
                    is.close();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on the failure paths too, once it has been opened.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ee) {
                    }
                }
            }
            super.run();

        }
    }

    /**
     * 更新图片
     */
    @NBSInstrumented
    public class GalleryRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Message 1 means an image slot was filled, so the adapter redraws the gallery; other
            // codes are passed on unhandled.
            if (msg.what == 1) {
                getGalleryAdapter(EditShareActivity.this).notifyDataSetChanged();
            }
            super.handleMessage(msg);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
