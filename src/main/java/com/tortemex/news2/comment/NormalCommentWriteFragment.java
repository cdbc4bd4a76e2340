/*
 * A bottom-sheet dialog for writing a comment or a reply. The user types text, can swap the soft
 * keyboard for an emoji, GIF or speech panel in a child container, and can attach one photo from
 * the camera or the album. publishComment prepares and compresses photos in the background and
 * then calls submitComment. submitComment either uploads the images and sends, or hands the text
 * to a CommentCallback, or posts through CommentSubmitter, whose result returns through
 * sendComment or onSendFailed to the CommentListener. Three checkboxes track which input mode is
 * active, and isCheckSyncing keeps them consistent. Unsent text and the previewed image are saved
 * to SharedPrefs on dismiss and restored only for the same document id.
 */
package com.tortemex.news2.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.bean.HyperlinkPositionInfo;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.ExtraBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.ImageUploadManager;
import unnamed.FileTypeUtil;
import unnamed.CommentUploadListener;
import unnamed.FileHelper;
import unnamed.KeyboardUtil;
import unnamed.ExposureReportJsonUtil;
import com.bumptech.glide.Glide;
import unnamed.WorkThreadHelper;
import unnamed.CommentImageUtil;
import unnamed.ImageCompressor;
import unnamed.CompressListener;
import unnamed.CommentSubmitter;
import unnamed.CommentSendCallback;
import unnamed.ThrottledClickListener;
import unnamed.Logger;
import unnamed.LocationManager;
import unnamed.SharedPrefs;
import unnamed.UserManager;
import unnamed.VideoLauncher;
import unnamed.DeviceUtil2;
import unnamed.EventCenter;
import unnamed.ScreenUtil;
import unnamed.ToastHelper;
import unnamed.EmojiPanelListener;
import unnamed.BindResultNotifier;
import unnamed.ImageLoader2;
import unnamed.EmptyUtils;
import unnamed.EmojiSpanUtil;
import unnamed.IntentRouter;
import unnamed.GifUtil;
import unnamed.PermissionHelper;
import unnamed.HeadImageRequests;
import unnamed.VerifyGuide;
import unnamed.ToastManager;
import unnamed.ImageDirUtil;

/**
 * Expects its options as fragment arguments, read in onCreate before the views exist. It acts as
 * its own click listener for the image buttons, as the emoji/GIF panel listener, and as the send
 * callback for CommentSubmitter.
 */
@NBSInstrumented
public class NormalCommentWriteFragment extends DialogFragment
        implements CommentSendCallback, EmojiPanelListener, View.OnClickListener {

    /**
     * Hyperlink editor widgets. The cancel button returns to plain text input, and the insert
     * button validates the title and URL and then calls insertHyperlink.
     */
    public View hyperlinkLayout;
    public EditText hyperlinkTitleEdit;
    public EditText hyperlinkUrlEdit;
    public View cancelButton;
    public View insertButton;

    /**
     * Posted with a 200 ms delay by showSpeechInput; MessageHandler then attaches speechFragment
     * to the panel container.
     */
    private static final int MSG_SHOW_SPEECH = 101;
    /**
     * Sent with a 4000 ms delay when the emoji update tip is shown, so the tip hides itself if the
     * user does nothing.
     */
    private static final int MSG_HINT = 34935;

    public static final String TAG = NormalCommentWriteFragment.class.getSimpleName();

    /**
     * When set, text-only comments and image uploads are handed to this callback instead of being
     * posted by CommentSubmitter, and the dialog closes right away. On the text path the image URL
     * passed is always "".
     */
    public interface CommentCallback {
        void onSend(String content, String imgUrl);
    }

    /**
     * Told what the writer does. A listener implements the events it needs; the TV page names them
     * onDialogDismiss, onCommentFail and onCommentSuccess, which the writer's events hand on to, and
     * the module list names the first two onWriteCancel and onCommentSendFail.
     */
    public interface CommentListener {
        /**
         * Receives !isChecked from the checkbox listeners, so true means a panel replaced the
         * keyboard and false means back to text. onDismiss also sends false.
         */
        default void onKeyboardToggle(boolean openEmoji) {
        }

        /**
         * Falls through onDialogDismiss to onWriteCancel. An implementer who overrides one link
         * stops the calls to the links after it.
         */
        default void onDismissed() {
            onDialogDismiss();
        }

        /**
         * Falls through onCommentFail to onCommentSendFail unless one of those is overridden. It
         * is called from onSendFailed after the error UI is shown.
         */
        default void onPublishResult(int errorCode, String errorMsg) {
            onCommentFail(errorCode, errorMsg);
        }

        /**
         * Falls through to onCommentSuccess with the locally built bean, not with a server
         * response.
         */
        default void onCommentPublished(CommentNewItemBean bean) {
            onCommentSuccess(bean);
        }

        default void onPauseSpeech() {
        }

        default void onStartSpeech() {
        }

        default void onDialogDismiss() {
            onWriteCancel();
        }

        default void onWriteCancel() {
        }

        default void onDialogShow() {
        }

        /** The talk page's names for the writer shown and closed. */
        default void onPanelShown() {
        }

        default void onPanelDismissed() {
        }

        default void onCommentFail(int errorCode, String errorMsg) {
            onCommentSendFail(errorCode, errorMsg);
        }

        default void onCommentSendFail(int errorCode, String errorMsg) {
        }

        default void onCommentSuccess(CommentNewItemBean bean) {
        }

        default void onCommentStart() {
        }

        default void onShowVideoCell(boolean show) {
        }
    }

    /**
     * The listener as the slide page names its events: closed, sent, failed.
     */
    public interface CommentWriteListener extends CommentListener {
        void onDismiss();

        void onSendFail(int code, String message);

        void onSendSuccess(CommentNewItemBean bean);

        /**
         * These overrides route the writer's three events to the abstract methods, so the
         * CommentListener default chains (onDialogDismiss, onCommentFail, onCommentSuccess) are
         * not reached unless called explicitly.
         */
        @Override
        default void onDismissed() {
            onDismiss();
        }

        @Override
        default void onPublishResult(int errorCode, String errorMsg) {
            onSendFail(errorCode, errorMsg);
        }

        @Override
        default void onCommentPublished(CommentNewItemBean bean) {
            onSendSuccess(bean);
        }
    }

    /**
     * isGif is true while the attached image is a GIF. gifText holds the GIF key, which
     * buildParamMap and sendComment append to the text, so a GIF comment travels as text rather
     * than as an uploaded image.
     */
    public boolean isGif;
    public String gifText;

    public View selectedImageLayout, textCommentLayout;
    public ImageView cameraButton, albumButton, deleteImageView;
    public CheckBox speechCheckBox, keyboardCheckBox, gifKeyboardCheckBox;
    public EditText contentEdit;
    public TextView submitButton;
    public TextView lengthText;
    public GalleryListRecyclingImageView selectedImageView;
    public ImageView emojiUpdateTip;
    public FragmentManager childFragmentManager;
    public FrameLayout fragmentContainer;
    public CommentEmojiFragment emojiFragment;
    public CommentGifFragment gifFragment;
    public CommentSpeechFragment speechFragment;
    public ProgressDialog progressDialog;
    /**
     * When non-null, lists the input tools allowed ("emoji", "gif", "photo", "album", "audio"),
     * and each name missing hides its control. When null, nothing is hidden on this basis.
     */
    public String[] inputConfig;
    /**
     * A value of 0 or less turns off every length check in this class. A positive value makes the
     * text watcher cut the text down to this many chars.
     */
    public int maxLength;
    public boolean showLengthUi;
    public PermissionHelper permissionHelper;
    /**
     * Set only in submitComment to the compressed image paths. getSelectedImageBeans reads it to
     * attach sizes to the locally built comment.
     */
    public String[] selectedImagePaths;
    /**
     * Path shown in the preview, or "" when none. It is saved with the draft, and publishComment
     * falls back to it when selectedImageList is empty.
     */
    public String selectedImagePath;
    /**
     * Every add is preceded by clear() or by an isEmpty check, so this list holds at most one
     * path.
     */
    public List<String> selectedImageList = new LinkedList<>();
    /**
     * cameraImagePath is the file the camera was asked to fill, and cameraImageUri is the URI
     * passed to the camera. From Android Q on, copyCameraImage copies the URI's content into the
     * path.
     */
    public String cameraImagePath;
    /**
     * Each entry records the URL and character range of a link inserted through insertHyperlink.
     */
    public List<HyperlinkPositionInfo> hyperlinks = new LinkedList<>();
    public Uri cameraImageUri;

    public CommentParamBean paramBean;
    /**
     * When non-empty, replaces the saved draft as the initial text.
     */
    public String presetInput;
    /**
     * When true, the dialog opens on the emoji panel instead of the keyboard.
     */
    public boolean toEmoji = false;
    public String inputHint;
    public boolean fromOlympic = false;
    /**
     * Measured once, on the first emoji or GIF panel opening, as screen height minus the
     * container's bottom edge. Later openings reuse it.
     */
    public int keyboardHeight = 0;
    public String pageRef;

    /**
     * Text before and after the caret or selection, captured when speech starts, so recognised
     * speech is spliced in at that point rather than appended.
     */
    public String speechPrefix;
    public String speechSuffix;

    public CommentSubmitter commentSubmitter;
    public CommentCallback sendCallback;
    public CommentListener commentListener;

    /**
     * Set just before a programmatic setChecked. The listener that call fires sees the flag,
     * clears it and returns without switching modes.
     */
    public boolean isCheckSyncing;
    public MessageHandler handler;

    /**
     * Inserts the emoji text at the caret, or appends it when the caret is unset or at the end. If
     * a positive maxLength would be exceeded, it shows a toast instead of moving the caret, and
     * the text watcher then cuts the text to maxLength. Example: caret 3, emoji text of 7 chars,
     * maxLength 8 gives 10 > 8, so the toast is shown.
     */
    @Override
    public void insertEmoji(String emoji) {
        int index = contentEdit.getSelectionStart();
        Editable et = contentEdit.getEditableText();
        Spannable tempSpan = buildEmojiSpannable(emoji);
        // An index of -1 (no caret) or an index equal to the length both take the append branch.
        if (!(index < 0 || index >= et.length())) {
            et.insert(index, tempSpan);
        } else {
            et.append(tempSpan);
        }
        String allContent = et.toString();
        if (allContent.contains(tempSpan)) {
            int first = allContent.indexOf(tempSpan.toString());
            int end = allContent.lastIndexOf(tempSpan.toString());

            allContent.replace(tempSpan, "");
            Logger.debug(TAG, allContent + "\tfirst:" + first + "\tend :" + end);
        }
        // Compares the insertion end against the limit, not the whole text length.
        if (maxLength > 0 && tempSpan.length() + index > maxLength) {
            ToastManager.getInstanceWithContext(getContext()).showText(0,
                    String.format(getContext().getResources().getString(R.string.person_max_length), maxLength + ""));
        } else {
            contentEdit.setSelection(index + tempSpan.length());
        }
    }

    /**
     * Replaces the default delete key through the key listener, so a bracketed emoji code goes
     * away in one press. Example: "hi[smile]" with the caret at 9 ends in "]", the last "[" is at
     * 2, so chars 2 to 9 are deleted, leaving "hi" with the caret at 2.
     */
    @Override
    public void handleBackspace() {
        String allContent = contentEdit.getText().toString();
        if (TextUtils.isEmpty(allContent)) {
            return;
        }

        int selectStart = contentEdit.getSelectionStart();
        int selectEnd = contentEdit.getSelectionEnd();

        // A caret at 0 has nothing before it to delete.
        if (selectEnd <= 0 || selectEnd > allContent.length()) {
            return;
        }

        // 有选择部分，全部删除
        if (selectEnd - selectStart > 1) {
            contentEdit.getText().delete(selectStart, selectEnd);
        } else {
            // 没有选择，删除一个字符或一个表情
            String emoji = allContent.substring(0, selectEnd);
            int position = selectEnd;
            if (emoji.endsWith("]") && emoji.lastIndexOf("[") >= 0) {
                position = emoji.lastIndexOf("[");
            }

            // No bracket pair was found before the caret, so only the single preceding char is
            // removed. selectEnd > 0 here, so the position is never negative.
            if (position == selectEnd) {
                position = position - 1;
                if (position < 0) {
                    return;
                }
            }
            contentEdit.getText().delete(position, selectEnd);
            contentEdit.setSelection(position);
        }
    }

    /**
     * GifUtil maps the key to a local file. Only an existing, non-empty file is accepted; it is
     * shown animated through Glide and made the single selected image. Otherwise the preview and
     * the GIF state are cleared, but selectedImageList is left as it was.
     */
    @Override
    public void onGifSelected(String gifKey) {
        String gifPath = GifUtil.getGifPath(gifKey);
        File gifFile = new File(gifPath);
        if (!TextUtils.isEmpty(gifPath) && gifFile.exists() && gifFile.length() != 0L) {
            selectedImagePath = gifPath;
            selectedImageLayout.setVisibility(View.VISIBLE);
            Glide.with(selectedImageLayout.getContext()).asGif().load(gifPath).into(selectedImageView);
            isGif = true;
            gifText = gifKey;
            selectedImageList.clear();
            selectedImageList.add(selectedImagePath);
            if (getContext() != null) {
                // A GIF alone is enough to send, so the submit button takes its active look even
                // when there is no text.
                submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
                submitButton.setTextColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
            }
        } else {
            selectedImagePath = "";
            selectedImageLayout.setVisibility(View.GONE);
            selectedImageView.setImageDrawable(null);
            isGif = false;
            gifText = "";
        }
    }

    @Override
    public void onPanelShown() {
    }

    @Override
    public void onPanelClosed() {
    }

    /**
     * 101 is the code openLoginDialog uses. For it and 300, the input is refocused and, if the
     * user is now logged in, the pending comment is published; resultCode is not checked on that
     * path. 1001 is the album pick and 1002 the camera capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 101
                && requestCode != 300) {
            switch (requestCode) {
                case 1001:
                    handlePickedImage(data);
                    focusInputDelayed(false);
                    break;
                case 1002:
                    if (resultCode != Activity.RESULT_OK) {
                        break;
                    }
                    // Below API 23 storage access needs no runtime grant. Otherwise both grants
                    // are required, and a missing one is requested with 2003, which
                    // onRequestPermissionsResult turns back into handleImageSaved.
                    if (Build.VERSION.SDK_INT < 23
                            || getPermissionHelper().hasWriteStoragePermission()
                            && getPermissionHelper().hasReadStoragePermission()) {
                        handleImageSaved();
                    } else {
                        requestStoragePermission(2003);
                    }
                    break;
            }
        } else {
            focusInputDelayed(false);
            if (UserManager.getInstance().isLogin()) {
                publishComment();
            }
        }
    }

    /**
     * The camera and album buttons need a login. A logged-out tap opens the login dialog and
     * returns before any statistic is sent. A statistic is recorded only for the branches that set
     * an action.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatisticUtil.StatisticRecordAction action = null;
        switch (v.getId()) {
            case R.id.image_write_with_camera:
                if (UserManager.getInstance().isLogin()) {
                    action = StatisticUtil.StatisticRecordAction.codetail_camera;
                    openCamera();
                } else {
                    openLoginDialog(false, "", "");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                break;
            case R.id.image_write_with_album:
                if (UserManager.getInstance().isLogin()) {
                    action = StatisticUtil.StatisticRecordAction.codetail_photo;
                    openAlbum();
                } else {
                    openLoginDialog(false, "", "");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                break;
            case R.id.image_selected:
                showImagePreview();
                break;
            // Deletes the attachment. The GIF branch resets the submit button first, and
            // setImagePreview("") then picks the final look from the remaining text.
            case R.id.image_delete:
                action = StatisticUtil.StatisticRecordAction.codetail_cross;
                selectedImageList.clear();
                if (isGif) {
                    if (getContext() != null) {
                        submitButton.setTextColor(getContext().getResources().getColor(R.color.day_9E9E9E_night_626266));
                    }
                    submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_background);
                }
                setImagePreview("");
                break;
        }
        if (action != null) {
            new ActionStatistic.Builder().addType(action)
                    .builder()
                    .runStatistics();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Any configuration change closes the dialog. onDismiss still runs and saves the draft, so the
     * typed text comes back next time for the same document.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.dismissAllowingStateLoss();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WriteCommentFragment);
        if (getArguments() != null) {
            // Later code dereferences paramBean without null checks (buildParamMap, restoreDraft,
            // saveDraft), so callers are expected to supply this argument.
            paramBean = (CommentParamBean) getArguments().getSerializable("comment_param_bean");
            toEmoji = getArguments().getBoolean("to_emoji");
            fromOlympic = getArguments().getBoolean("from_olmpic");
            showLengthUi = getArguments().getBoolean("show_write_length_ui");
            if (toEmoji) {
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.codetail_emo)
                        .builder()
                        .runStatistics();
            }
            PageStatisticBean pageStatBean = (PageStatisticBean) getArguments()
                    .getSerializable("action.com.ifeng.new2.page.statistic.bean");
            if (pageStatBean != null) {
                this.pageRef = pageStatBean.getRef();
            }
            inputHint = getArguments().getString("input_hint");
            presetInput = getArguments().getString("input_pre");
            inputConfig = getArguments().getStringArray("input_config");
            // A missing key gives 0, which turns off the length limit.
            maxLength = getArguments().getInt("input_max_length");
        }

        commentSubmitter = new CommentSubmitter();
        handler = new MessageHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View rootView;

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_write_normal, container, true);

        initViews(rootView);

        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * Drops pending MSG_SHOW_SPEECH and MSG_HINT messages so they cannot run after destruction.
     * The host window's status bar goes back to transparent.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onDestroy();
    }

    /**
     * Order matters: the listener learns the keyboard is closed, the tip is marked seen, and then
     * the draft is saved before onDismissed. After a successful send, resetAndDismiss has already
     * cleared the text and the image, so the saved draft is empty.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (commentListener != null) {
            commentListener.onKeyboardToggle(false);
        }
        hideEmojiUpdateTip();
        saveDraft();
        if (commentListener != null) {
            commentListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    /**
     * Maps request codes back to the action that asked for the permission: 2000 album, 2001
     * camera, 2002 speech, 2003 camera image saving. If any grant is refused, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getPermissionHelper().isAllGranted(grantResults)) {
            switch (requestCode) {
                case 2000:
                    openAlbum();
                    break;
                case 2001:
                    openCamera();
                    break;
                case 2002:
                    showSpeechInput();
                    break;
                case 2003:
                    handleImageSaved();
                    break;
            }
        }
    }

    /**
     * Tints the status bar while the dialog is up, and pins the dialog window to the bottom at
     * full screen width with content height. While the speech panel is attached, the keyboard
     * stays hidden.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (getActivity() != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.day_20FFFFFF_night_222226));
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.CommentDialogAnimation;
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
        window.setLayout(ScreenUtil.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (speechFragment != null && speechFragment.isAdded()) {
            KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * A BadTokenException from super.onStart is printed and swallowed, so a dialog whose window
     * cannot be added does not crash the host.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        try {
            super.onStart();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public void setSendCallback(CommentCallback callback) {
        sendCallback = callback;
    }

    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

    public void setCommentWriteListener(CommentWriteListener listener) {
        setCommentListener(listener);
    }

    /**
     * Decodes only the bounds of each compressed image to read its width and height without
     * loading the pixels. Returns null, not an empty list, when there are no paths.
     */
    public final List<CommentImgBean> getSelectedImageBeans() {
        List<CommentImgBean> result = null;
        if (selectedImagePaths != null && selectedImagePaths.length > 0) {
            result = new ArrayList<>();
            for (int i = 0; i < selectedImagePaths.length; i++) {
                String path = selectedImagePaths[i];

                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                NBSBitmapFactoryInstrumentation.decodeFile(path, op);
                int w = op.outWidth;
                int h = op.outHeight;

                CommentImgBean img = new CommentImgBean();
                img.setUrl(path);
                img.setWidth(w);
                img.setHeight(h);
                result.add(img);
            }
        }
        return result;
    }

    /**
     * Copies the selected paths into an array and opens the "popuplightbox" page through
     * IntentRouter, passing the GIF flag so the viewer can treat the image as animated.
     */
    public final void showImagePreview() {
        if (selectedImageList == null || selectedImageList.isEmpty()) {
            return;
        }

        String[] imgList = new String[selectedImageList.size()];
        int index = 0;
        for (String path : selectedImageList) {
            imgList[index] = path;
            index++;
        }

        Extension extension = new Extension();
        extension.setType("popuplightbox");
        Bundle bundle = new Bundle();
        bundle.putStringArray("imgUrls", imgList);
        bundle.putBoolean("type_gif", isGif);
        bundle.putBoolean("need_show_guide", false);
        IntentRouter.startActivityForResult(getActivity(), extension, 1, null, 0, bundle, -1, new int[]{R.anim.in_from_translate, 0});
    }

    /**
     * Skips null and empty entries before the paths go to CommentImageUtil.prepareImages.
     */
    public final List<String> getNonEmptyImages() {
        List<String> result = new ArrayList<>();
        for (String path : selectedImageList) {
            if (!TextUtils.isEmpty(path)) {
                result.add(path);
            }
        }
        return result;
    }

    /**
     * Binds every widget and applies the inputConfig, fromOlympic and showLengthUi options. It
     * installs the listeners that switch input modes and sets the initial text (preset or draft)
     * and the initial mode. Must run after onCreate has read the arguments and created the
     * handler.
     */
    public final void initViews(View root) {
        root.findViewById(com.networkbench.R.id.top);
        textCommentLayout = root.findViewById(R.id.layout_write_text_comment);
        hyperlinkLayout = root.findViewById(R.id.layout_write_hyperlinks_comment);
        hyperlinkTitleEdit = root.findViewById(R.id.edit_write_hyperlink_title);
        hyperlinkUrlEdit = root.findViewById(R.id.edit_write_hyperlink_url);
        cancelButton = root.findViewById(R.id.text_cancel);
        insertButton = root.findViewById(R.id.text_insert);

        fragmentContainer = root.findViewById(R.id.comment_fragment_container);
        speechCheckBox = root.findViewById(R.id.image_speech);
        lengthText = root.findViewById(R.id.txt_length);
        // The char counter is shown only when the show_write_length_ui argument was true.
        lengthText.setVisibility(showLengthUi ? View.VISIBLE : View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                hideEmojiUpdateTip();
                showTextInput();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                hideEmojiUpdateTip();
                insertHyperlink();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        keyboardCheckBox = root.findViewById(R.id.image_write_with_keyboard);
        if (inputConfig != null && !Arrays.asList(inputConfig).contains("emoji")) {
            keyboardCheckBox.setVisibility(View.GONE);
        }
        gifKeyboardCheckBox = root.findViewById(R.id.gif_write_with_keyboard);
        // The GIF toggle's visibility is changed only when GIFs are available; otherwise the
        // layout's own visibility stands.
        if (GifUtil.getGifs().size() > 0) {
            if (inputConfig != null && !Arrays.asList(inputConfig).contains("gif")) {
                gifKeyboardCheckBox.setVisibility(View.GONE);
            } else {
                gifKeyboardCheckBox.setVisibility(View.VISIBLE);
            }
        }

        contentEdit = root.findViewById(R.id.small_video_edit);
        // Hint priority: the replied user's name, then the input_hint argument trimmed, then the
        // built-in default string when Config.commentInputHint is empty, else
        // Config.commentInputHint.
        if (paramBean != null && paramBean.getNewReplyComment() != null && !TextUtils.isEmpty(paramBean.getNewReplyComment().getUname())) {
            contentEdit.setHint("回复 " + paramBean.getNewReplyComment().getUname());
        } else if (!TextUtils.isEmpty(inputHint)) {
            contentEdit.setHint(inputHint.trim());
        } else if (TextUtils.isEmpty(Config.commentInputHint)) {
            contentEdit.setHint(R.string.normal_write_comment);
        } else {
            contentEdit.setHint(Config.commentInputHint);
        }

        cameraButton = root.findViewById(R.id.image_write_with_camera);
        albumButton = root.findViewById(R.id.image_write_with_album);
        if (inputConfig != null && !Arrays.asList(inputConfig).contains("photo")) {
            cameraButton.setVisibility(View.GONE);
        }
        if (inputConfig != null && !Arrays.asList(inputConfig).contains("album")) {
            albumButton.setVisibility(View.GONE);
        }

        selectedImageLayout = root.findViewById(R.id.layout_selected_image);
        selectedImageView = root.findViewById(R.id.image_selected);
        deleteImageView = root.findViewById(R.id.image_delete);

        emojiUpdateTip = root.findViewById(R.id.image_write_with_emoji_update_tip);
        // The tip stays until the preference is set, which hideEmojiUpdateTip does on the first
        // interaction or when MSG_HINT fires 4 s later.
        if (!SharedPrefs.getBooleanPref(getContext(), "emoji_update_new_tip", false)) {
            emojiUpdateTip.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_HINT, 4000);
        } else {
            hideEmojiUpdateTip();
        }

        submitButton = root.findViewById(R.id.submit);
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSafeClick(View v) {
                hideEmojiUpdateTip();
                // A logged-out tap opens the login dialog. After login, onActivityResult with 101
                // publishes automatically.
                if (UserManager.getInstance().isLogin()) {
                    publishComment();
                } else {
                    openLoginDialog(false, "", "");
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hideEmojiUpdateTip();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (showLengthUi) {
                    lengthText.setText(s.toString().length() + "/" + maxLength);
                }
            }

            // Keeps the submit button's look in step with whether there is text, updates the
            // counter, and cuts text over a positive maxLength. Example: maxLength 100 and a paste
            // to 105 chars shows a toast and keeps the first 100. The setTextKeepState call fires
            // the watcher again with 100 chars, which passes.
            @Override
            public void afterTextChanged(Editable s) {
                Context mContext = getContext();
                String tempStr = s.toString();
                if (!TextUtils.isEmpty(contentEdit.getText())) {
                    submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
                    if (mContext != null) {
                        submitButton.setTextColor(mContext.getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
                    }
                } else {
                    if (mContext != null) {
                        submitButton.setTextColor(mContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
                    }
                    submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_background);
                }
                if (showLengthUi) {
                    lengthText.setText(tempStr.length() + "/" + maxLength);
                }
                if (maxLength > 0 && tempStr.length() > maxLength) {
                    ToastManager.getInstanceWithContext(mContext).showText(0,
                            String.format(mContext.getResources().getString(R.string.person_max_length), maxLength + ""));
                    contentEdit.setTextKeepState(tempStr.substring(0, maxLength));
                }
            }
        });

        // presetInput wins over the draft. restoreDraft also restores the saved image preview as a
        // side effect.
        String contentToRestore = TextUtils.isEmpty(presetInput) ? restoreDraft() : presetInput;
        Spannable tempSpan = buildEmojiSpannable(contentToRestore);
        // An attached GIF also gives the submit button its active look. Setting the text also
        // fires the watcher installed above.
        if (!TextUtils.isEmpty(tempSpan) || !TextUtils.isEmpty(gifText)) {
            contentEdit.setText(tempSpan);
            submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
            submitButton.setTextColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
        }
        contentEdit.requestFocus();
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                hideEmojiUpdateTip();
                showTextInput();
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        // Returning false lets the touch still place the caret. Touching the text while the speech
        // panel is shown switches back to the keyboard.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmojiUpdateTip();
                if (null != speechFragment && speechFragment.isAdded()) {
                    showTextInput();
                }
                return false;
            }
        });
        // Consumes delete on key-down only, so handleBackspace runs once per press and the default
        // deletion does not also run.
        contentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                hideEmojiUpdateTip();
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleBackspace();
                    return true;
                }
                return false;
            }
        });

        childFragmentManager = getChildFragmentManager();

        // Starting on emoji leaves the keyboard box unchecked. The text-mode start checks all
        // three boxes first, because showTextInput redirects through any unchecked box.
        if (toEmoji) {
            keyboardCheckBox.setChecked(false);
            showEmojiPanel();
        } else {
            keyboardCheckBox.setChecked(true);
            gifKeyboardCheckBox.setChecked(true);
            speechCheckBox.setChecked(true);
            showTextInput();
        }

        // Unchecked means this box's panel is showing. After switching, any other box that is
        // unchecked is checked again under isCheckSyncing so its listener does nothing. Example:
        // with the GIF panel open, tapping emoji unchecks this box and shows the emoji panel; the
        // GIF box is then checked with the flag set, and its listener clears the flag and returns.
        keyboardCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hideEmojiUpdateTip();
            if (isCheckSyncing) {
                isCheckSyncing = false;
                return;
            }
            if (commentListener != null) {
                commentListener.onKeyboardToggle(!isChecked);
            }
            if (isChecked) {
                showTextInput();
            } else {
                showEmojiPanel();
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.codetail_sendemo)
                        .builder()
                        .runStatistics();
            }
            if (!speechCheckBox.isChecked()) {
                isCheckSyncing = true;
                speechCheckBox.setChecked(true);
            }
            if (!gifKeyboardCheckBox.isChecked()) {
                isCheckSyncing = true;
                gifKeyboardCheckBox.setChecked(true);
            }
        });

        // Mirrors the keyboard box listener for the GIF panel and re-checks the speech and
        // keyboard boxes.
        gifKeyboardCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hideEmojiUpdateTip();
            if (isCheckSyncing) {
                isCheckSyncing = false;
                return;
            }
            if (commentListener != null) {
                commentListener.onKeyboardToggle(!isChecked);
            }
            if (isChecked) {
                showTextInput();
            } else {
                showGifPanel();
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.codetail_gif)
                        .builder()
                        .runStatistics();
            }
            if (!speechCheckBox.isChecked()) {
                isCheckSyncing = true;
                speechCheckBox.setChecked(true);
            }
            if (!keyboardCheckBox.isChecked()) {
                isCheckSyncing = true;
                keyboardCheckBox.setChecked(true);
            }
        });

        if (inputConfig != null && !Arrays.asList(inputConfig).contains("audio")) {
            speechCheckBox.setVisibility(View.GONE);
        } else {
            speechCheckBox.setVisibility(Config.isSpeechEnabled ? View.VISIBLE : View.GONE);
        }
        speechCheckBox.setVisibility(View.GONE);
        // Same pattern for speech. Unchecking starts speech input, which may first ask for the
        // microphone permission.
        speechCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hideEmojiUpdateTip();
            if (isCheckSyncing) {
                isCheckSyncing = false;
                return;
            }
            if (commentListener != null) {
                commentListener.onKeyboardToggle(!isChecked);
            }
            if (isChecked) {
                showTextInput();
            } else {
                startSpeechInput();
                new ActionStatistic.Builder()
                        .addType(StatisticUtil.StatisticRecordAction.codetail_voice)
                        .builder()
                        .runStatistics();
            }
            if (!keyboardCheckBox.isChecked()) {
                isCheckSyncing = true;
                keyboardCheckBox.setChecked(true);
            }
            if (!gifKeyboardCheckBox.isChecked()) {
                isCheckSyncing = true;
                gifKeyboardCheckBox.setChecked(true);
            }
        });

        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        selectedImageView.setOnClickListener(this);

        // fromOlympic hides every input tool, leaving plain text only.
        if (fromOlympic) {
            keyboardCheckBox.setVisibility(View.GONE);
            gifKeyboardCheckBox.setVisibility(View.GONE);
            speechCheckBox.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            albumButton.setVisibility(View.GONE);
            hideEmojiUpdateTip();
        }
    }

    /**
     * Acts only while the tip is visible. It stores the seen flag so the tip never shows again,
     * and cancels the pending auto-hide.
     */
    public final void hideEmojiUpdateTip() {
        if (emojiUpdateTip != null && emojiUpdateTip.getVisibility() == View.VISIBLE) {
            emojiUpdateTip.setVisibility(View.GONE);
            SharedPrefs.putBooleanPref(getContext(), "emoji_update_new_tip", true);
            handler.removeMessages(MSG_HINT);
        }
    }

    /**
     * Called with the speech box checked, it only unchecks the box; that fires the listener and
     * comes back here through startSpeechInput. The panel is attached 200 ms later through
     * MSG_SHOW_SPEECH, after the keyboard is asked to hide.
     */
    public final void showSpeechInput() {
        if (speechCheckBox.isChecked()) {
            speechCheckBox.setChecked(false);
            return;
        }
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        fragmentContainer.setLayoutParams(params);
        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
        if (null == speechFragment) {
            speechFragment = new CommentSpeechFragment();
        }
        // The callback is set again on every call, so the newest closures over this fragment's
        // views are used.
        speechFragment.setSpeechCallback(new CommentSpeechFragment.SpeechCallback() {
            @Override
            public void onSpeechResult(String speechResult) {
                if (TextUtils.isEmpty(speechResult)) {
                    return;
                }
                StringBuilder speech = new StringBuilder();
                int position = 0;
                // A selection present when the result arrives replaces the prefix and suffix
                // captured at speech start. Without a selection the earlier split is kept.
                if (contentEdit.hasSelection()) {
                    int start = contentEdit.getSelectionStart();
                    int end = contentEdit.getSelectionEnd();

                    String sourceContent = contentEdit.getText().toString();
                    if (!TextUtils.isEmpty(sourceContent)) {
                        speechPrefix = sourceContent.substring(0, start);
                        speechSuffix = sourceContent.substring(end);
                    }
                }
                if (!TextUtils.isEmpty(speechPrefix)) {
                    Logger.debug(TAG, "sendContent: " + speechPrefix);
                    speech.append(speechPrefix);
                }
                if (!TextUtils.isEmpty(speechResult)) {
                    Logger.debug(TAG, "sendContent: " + speechResult);
                    speech.append(speechResult);
                }
                if (!TextUtils.isEmpty(speechSuffix)) {
                    Logger.debug(TAG, "sendContent: " + speechSuffix);
                    position = speech.length();
                    speech.append(speechSuffix);
                }
                contentEdit.setText(buildEmojiSpannable(speech.toString()));
                if (position == 0) {
                    position = speech.toString().length();
                }
                // Past a positive maxLength the caret is not moved, and the text watcher cuts the
                // text.
                if (maxLength > 0 && position > maxLength) {
                    ToastManager.getInstanceWithContext(getContext()).showText(0,
                            String.format(getContext().getResources().getString(R.string.person_max_length), maxLength + ""));
                } else {
                    contentEdit.setSelection(position);
                }
            }

            @Override
            public void onSpeechPause() {
                Logger.debug(TAG, "pause Speech");
                if (null != commentListener) {
                    commentListener.onPauseSpeech();
                }
                new VideoLauncher().stopPlayer();
            }

            @Override
            public void onSpeechStart() {
                Logger.debug(TAG, "startSpeech");
                if (null != commentListener) {
                    commentListener.onStartSpeech();
                }
                new VideoLauncher().resumePlayer();
                if (null != contentEdit) {
                    String sourceStr = contentEdit.getText().toString();
                    if (!TextUtils.isEmpty(sourceStr)) {
                        int start = contentEdit.getSelectionStart();
                        int end = contentEdit.getSelectionEnd();
                        speechPrefix = sourceStr.substring(0, start);
                        speechSuffix = sourceStr.substring(end);
                    } else {
                        speechPrefix = "";
                        speechSuffix = "";
                    }
                }
            }
        });
        handler.sendEmptyMessageDelayed(MSG_SHOW_SPEECH, 200);
    }

    /**
     * Does nothing unless the title is non-empty and the URL is valid. It inserts " &title " at
     * the caret with a colour span and a click span over "&title", excluding the spaces. Example:
     * title "News" builds " &News " of length 7, and the spans cover indices 1 to 6.
     */
    public final void insertHyperlink() {
        String title = TextUtils.isEmpty(hyperlinkTitleEdit.getText()) ? "" : hyperlinkTitleEdit.getText().toString();
        String link = TextUtils.isEmpty(hyperlinkUrlEdit.getText()) ? "" : hyperlinkUrlEdit.getText().toString();
        if (isValidHyperlink(title, link)) {
            showTextInput();
            int position = contentEdit.getSelectionStart();
            Editable et = contentEdit.getText();

            SpannableStringBuilder hyperlinkBuilder = new SpannableStringBuilder();
            hyperlinkBuilder.append(" &").append(title).append(" ");

            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.day_3091F5_night_2A7FD3));
            int spanEndIndex = hyperlinkBuilder.length() - 1;
            hyperlinkBuilder.setSpan(span, 1, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The recorded range runs from the caret over title.length() chars. It does not count
            // the leading space and "&" that are inserted.
            final HyperlinkPositionInfo hyperlink = new HyperlinkPositionInfo(link, "web", position, position + title.length());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget);
                    Extension extension = new Extension();
                    extension.setUrl(hyperlink.getLinkUrl());
                    extension.setType(hyperlink.getType());
                    IntentRouter.startActivity(getContext(), extension, 0, null, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            hyperlinkBuilder.setSpan(clickableSpan, 1, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (et != null) {
                et.insert(position, hyperlinkBuilder);
            } else {
                contentEdit.append(hyperlinkBuilder);
            }

            hyperlinks.add(hyperlink);
        }
    }

    /**
     * URLUtil.isValidUrl checks only for a recognised scheme prefix, not whether the address is
     * reachable.
     */
    public final boolean isValidHyperlink(String title, String url) {
        return !TextUtils.isEmpty(title) && URLUtil.isValidUrl(url);
    }

    /**
     * When the permission request returns false, the speech box is checked again so the UI stays
     * in text mode. A later grant arrives as 2002 and calls showSpeechInput.
     */
    public final void startSpeechInput() {
        if (requestAudioPermission()) {
            showSpeechInput();
        } else {
            speechCheckBox.setChecked(true);
        }
    }

    /**
     * Removes the emoji, GIF and speech panels in one transaction, committed only if at least one
     * was attached. commitAllowingStateLoss lets this run even after state was saved.
     */
    public final void removeEmojiAndGifPanels() {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        boolean shouldCommitTransaction = false;

        if ((emojiFragment != null) && emojiFragment.isAdded()) {
            fragmentTransaction.remove(emojiFragment);
            shouldCommitTransaction = true;
        }

        if ((gifFragment != null) && gifFragment.isAdded()) {
            fragmentTransaction.remove(gifFragment);
            shouldCommitTransaction = true;
        }

        if ((speechFragment != null) && speechFragment.isAdded()) {
            fragmentTransaction.remove(speechFragment);
            shouldCommitTransaction = true;
        }

        if (shouldCommitTransaction) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Records a guide-popup page view, with the document's statistics id as ref, each time a
     * permission is not immediately available.
     */
    public final void recordGuideStatistic() {
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.SpecialPageId.guide_popup.toString());
        pageStatisticBean.setRef(paramBean == null ? "" : paramBean.getStaID());
        PageStatistic.newPageStatistic()
                .addPageStatisticBean(pageStatisticBean)
                .start();
    }

    /**
     * Below API 23 permissions are granted at install, so this is true without asking. The request
     * code comes back through onRequestPermissionsResult.
     */
    public final boolean requestStoragePermission(int requestCode) {
        return !(Build.VERSION.SDK_INT >= 23) || getPermissionHelper().requestPermissions(requestCode, true,
                2,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"});
    }

    public final boolean requestCameraPermission() {
        return !(Build.VERSION.SDK_INT >= 23) || getPermissionHelper().requestPermissions(2001, true,
                2,
                new String[]{"android.permission.CAMERA"});
    }

    public final boolean requestAudioPermission() {
        return !(Build.VERSION.SDK_INT >= 23) || getPermissionHelper().requestPermissions(2002, true,
                2,
                new String[]{"android.permission.RECORD_AUDIO"});
    }

    /**
     * The album result comes back as 1001 in onActivityResult.
     */
    public final void openAlbum() {
        if (requestStoragePermission(2000)) {
            IntentRouter.openAlbum(getActivity(), 1001, false);
        } else {
            recordGuideStatistic();
        }
    }

    /**
     * Asks the camera to write to a new timestamp-named JPEG in the camera dir. The URI and path
     * are kept so handleImageSaved can find the photo when result 1002 arrives. If no camera app
     * resolves the intent, nothing happens, and any exception is printed and swallowed.
     */
    public final void openCamera() {
        if (requestCameraPermission()) {
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    File exportDir = ImageDirUtil.getCameraDir(getContext());
                    File imageFile = new File(exportDir, System.currentTimeMillis() + ".jpg");
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            cameraImageUri = FileHelper.getUriForFile(getContext().getApplicationContext(), imageFile));
                    getActivity().startActivityForResult(cameraIntent, 1002);
                    setCameraImagePath(imageFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            recordGuideStatistic();
        }
    }

    /**
     * Accepts one picked image. The list is cleared before the checks, so a rejected GIF or a file
     * over the size limit drops the previous selection while its preview stays; publishComment
     * later re-adds it from selectedImagePath if the preview is still visible.
     */
    public final void handlePickedImage(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                selectedImageList.clear();
                String path = FileHelper.getPathFromUri(getContext(), uri);

                if (FileTypeUtil.hasExtension(path, new String[]{"gif"})) {
                    ToastHelper.showTextIn(getContext(), "暂不支持该图片格式");
                    return;
                }

                if (FileTypeUtil.isOverSize(path)) {
                    ToastHelper.showTextIn(getContext(), "图片不能超过20MB");
                } else {
                    if (!TextUtils.isEmpty(path)) {
                        selectedImageList.add(path);
                        setImagePreview(path);
                        showTextInput();
                    }
                }
            }
        }
    }

    public void setCameraImagePath(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    /**
     * From Android Q the camera output is read through the content URI and copied on a worker
     * thread; earlier versions use the file path directly. The 1000 ms refocus delay leaves room
     * for the camera activity to close.
     */
    public final void handleImageSaved() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyCameraImage();
        } else {
            handleCapturedImage();
        }
        focusInputDelayed(true);
    }

    /**
     * Broadcasts a media scan so the new photo shows in the gallery, then makes it the single
     * selected image and returns to text input. A missing file shows a failure toast.
     */
    public final void handleCapturedImage() {
        if (!TextUtils.isEmpty(cameraImagePath)) {
            File imageFile = new File(cameraImagePath);
            if (imageFile.exists()) {
                Uri bitmapFileUri = Uri.fromFile(imageFile);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, bitmapFileUri);
                getContext().sendBroadcast(scanIntent);
                if (bitmapFileUri != null) {
                    selectedImageList.clear();
                    if (!TextUtils.isEmpty(cameraImagePath)) {
                        selectedImageList.add(cameraImagePath);
                    }
                }
                setImagePreview(selectedImageList.get(0));
                showTextInput();
            } else {
                ToastHelper.showTextIn(getActivity(), "操作失败");
            }
        }
    }

    public final void copyCameraImage() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The copy runs off the main thread. List and view updates are posted back with
        // runOnUiThread. The activity is taken before the thread starts, as the dialog may be
        // dismissed (getActivity() null) while the copy runs.
        new Thread(() -> {
            // A null or missing result means the copy failed, and the UI thread then shows a
            // failure toast.
            File imageFile = FileHelper.copyUriToFile(activity.getApplicationContext(), cameraImageUri, cameraImagePath);
            activity.runOnUiThread(() -> {
                if (imageFile != null && imageFile.exists()) {
                    selectedImageList.clear();
                    selectedImageList.add(cameraImagePath);
                    setImagePreview(selectedImageList.get(0));
                    showTextInput();
                } else {
                    ToastHelper.showTextIn(activity, "操作失败");
                }
            });
        }, "dupCommentPic").start();
    }

    /**
     * Checks run in order: images from a user neither bound nor verified open the verify guide;
     * empty text without a GIF shows the empty tip. Each early exit closes the progress dialog.
     * Then it records a statistic and sends by one of three paths: upload with images,
     * sendCallback for text only, or CommentSubmitter, whose outcome returns to sendComment or
     * onSendFailed.
     */
    public final void submitComment(@Nullable String[] imageUrls) {
        if (imageUrls != null && imageUrls.length > 0
                && !UserManager.getInstance().isBound() && !UserManager.getInstance().isVerified()) {
            VerifyGuide.show(getActivity(), paramBean != null ? paramBean.getDocumentID() : "");
            dismissProgress();
            return;
        }
        if (!isGif && (contentEdit.getText() == null || TextUtils.isEmpty(contentEdit.getText().toString()))) {
            dismissProgress();
            ToastManager.getInstanceWithContext(getContext()).showEmptyContentTip();
            return;
        }
        String sw = "";
        try {
            JSONObject swO = new JSONObject();

            // Builds the URL-encoded flags {"pic","emo","gif"}, each "1" or "0". Example:
            // "hi[smile]" with no image and no GIF gives pic 0, emo 1, gif 0. Any bracketed text
            // counts as emoji. The local isGif here is a string and hides the field. If encoding
            // throws, sw stays "".
            String isImg = (imageUrls != null && imageUrls.length > 0) ? "1" : "0";
            String isEmo = (!TextUtils.isEmpty(contentEdit.getText()) &&
                    Pattern.compile("\\[(.*?)]").matcher(contentEdit.getText()).find()) ? "1" : "0";
            String isGif = TextUtils.isEmpty(gifText) ? "0" : "1";

            swO.put("pic", isImg);
            swO.put("emo", isEmo);
            swO.put("gif", isGif);

            sw = URLEncoder.encode(swO.toString(), "UTF-8");
        } catch (Exception ignored) {
        }

        ActionStatistic.newActionStatistic()
                .addId(paramBean.getStaID())
                .addType(getStatisticAction())
                .addCh(paramBean.getChannelId())
                .addSrc(paramBean.getWemediaId())
                .addRecomToken(paramBean.getRecomToken())
                .addSimId(paramBean.getSimId())
                .addTag(paramBean.getWriteCommentTag())
                .addSw(sw)
                .start();
        if (imageUrls != null && imageUrls.length > 0) {
            selectedImagePaths = imageUrls;
            uploadAndSend(imageUrls);
        } else {
            if (sendCallback != null) {
                Map<String, Object> params = buildParamMap();
                // Only the text, with gifText appended, goes to the callback. The dialog then
                // closes without a server round trip here.
                sendCallback.onSend((String) params.get("content"), "");
                resetAndDismiss();
            } else {
                commentSubmitter.submit(buildParamMap(), this);
            }
        }
    }

    /**
     * Shows a progress dialog. A non-GIF image is prepared on a lifecycle-bound background task
     * and then compressed and uploaded. GIFs and text-only comments go straight to
     * submitComment(null), since a GIF travels inside the text.
     */
    public final void publishComment() {
        showProgress("正在发布，请稍候");
        // Restores the selection from a visible preview whose file still exists, which covers a
        // draft restored from SharedPrefs and an earlier rejected pick.
        if (!TextUtils.isEmpty(selectedImagePath) && selectedImageLayout.getVisibility() == View.VISIBLE && selectedImageList.isEmpty()) {
            File file = new File(selectedImagePath);
            if (file.exists()) {
                selectedImageList.add(selectedImagePath);
            }
        }
        if (!selectedImageList.isEmpty() && !isGif) {
            WorkThreadHelper.INSTANCE.runInBackgroundBound((emitter, scope) -> emitter.onResult(CommentImageUtil.prepareImages(getNonEmptyImages())),
                    (List<String> imagePaths) -> {
                        // An empty preparation result ends the attempt with a failure toast and
                        // closes the progress dialog.
                        if (EmptyUtils.isEmpty(imagePaths)) {
                            ToastManager.getInstanceWithContext(getContext()).showIconToast(R.drawable.toast_slice_wrong, R.string.toast_comment_upload_image_fail_title,
                                    R.string.toast_comment_upload_image_fail_content);
                            dismissProgress();
                        } else {
                            uploadImages(imagePaths);
                        }
                    }, getLifecycle());
        } else {
            submitComment(null);
        }
    }

    /**
     * Compresses the prepared images and, once all are done, passes their absolute paths to
     * submitComment. A compression error shows a toast and closes the progress dialog.
     */
    public final void uploadImages(@NonNull List<String> localImagePaths) {
        if (EmptyUtils.isEmpty(localImagePaths)) {
            return;
        }
        ImageCompressor.Builder builder = ImageCompressor.with(getContext());
        builder.load(localImagePaths);
        builder.setCompressListener(new CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompressed(File compressedImage) {
            }

            @Override
            public void onAllCompressed(List<File> filesToUpload) {
                if (filesToUpload != null && !filesToUpload.isEmpty()) {
                    String[] images = new String[filesToUpload.size()];
                    for (int i = 0; i < filesToUpload.size(); i++) {
                        File file = filesToUpload.get(i);
                        images[i] = file.getAbsolutePath();
                    }
                    submitComment(images);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstanceWithContext(getContext()).showIconToast(R.drawable.toast_slice_wrong, R.string.toast_comment_upload_image_fail_title, R.string.toast_comment_upload_image_fail_content);
                dismissProgress();
            }
        });
        builder.launch();
    }

    /**
     * Success path, called by CommentSubmitter and directly by uploadAndSend. It builds the local
     * comment from the current text, GIF key and image sizes, so it must run before
     * resetAndDismiss clears the text. It then notifies the bind result with 26 when images are
     * present and 8 otherwise, posts a "comment" event, tells the listener, and closes.
     */
    @Override
    public void sendComment() {
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstanceWithContext(getContext()).showSendSuccess();
        List<CommentImgBean> selectedImages = getSelectedImageBeans();
        String content = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(gifText)) {
            content = content + gifText;
        }
        CommentNewItemBean commentBean =
                buildCommentBean(paramBean.getNewReplyComment(), content, selectedImages);
        if (selectedImages != null && selectedImages.size() > 0) {
            BindResultNotifier.notifyResult(getActivity(), 26, "");
        } else {
            BindResultNotifier.notifyResult(getActivity(), 8, "");
        }
        EventCenter.post(new EventTempBean(null, "comment"));
        if (commentListener != null) {
            commentListener.onCommentPublished(commentBean);
        }
        resetAndDismiss();
    }

    /**
     * The dialog stays open, so the text is kept for another try. Code 115 shows the toolbar's
     * comment error guide, 117 shows the verify guide, and any other code shows a generic failure
     * toast; the listener is told in every case.
     */
    @Override
    public void onSendFailed(int errorCode, String errorMsg) {
        dismissProgress();
        if (errorCode == 115) {
            IfengBottomToolbar.showCommentErrorGuide(getActivity(),
                    !TextUtils.isEmpty(paramBean.getDocumentID()) ? paramBean.getDocumentID() : "");
        } else if (errorCode == 117) {
            VerifyGuide.show(getActivity(), paramBean != null ? paramBean.getDocumentID() : "");
        } else {
            ToastManager.getInstanceWithContext(getContext()).showIconToast(R.drawable.toast_slice_wrong,
                    R.string.toast_publish_fail_title, R.string.toast_publish_fail_content);
        }
        if (commentListener != null) {
            commentListener.onPublishResult(errorCode, errorMsg);
        }
    }

    /**
     * Builds the comment bean shown locally before the server returns one. For a reply, main_id
     * and comment_id take the replied comment's id, and the reply target's uid and name are filled
     * only when that comment has a quote_id. Missing nickname, icon or uid fall back to the
     * default name or are left unset.
     */
    public final CommentNewItemBean buildCommentBean(CommentNewItemBean replyComment,
                                                     String content,
                                                     List<CommentImgBean> imageBeans) {
        CommentNewItemBean commentBean = new CommentNewItemBean();
        if (replyComment != null) {
            commentBean.setMain_id(replyComment.getComment_id());
            if (!TextUtils.isEmpty(replyComment.getQuote_id())) {
                commentBean.setReply_uid(replyComment.getUser_id());
                commentBean.setReply_uname(replyComment.getUname());
            }

            commentBean.setComment_id(replyComment.getComment_id());
        }
        IfengLocation location = LocationManager.getInstance().getLocation();
        String ipFrom = location == null ? "" : location.getCity();
        commentBean.setIp_from(ipFrom);
        String nickName = UserManager.getInstance(IfengNewsApp.requireInstance()).getString("nickname");
        if (TextUtils.isEmpty(nickName)) {
            nickName = getResources().getString(R.string.comment_default_nickname);
        }
        if (replyComment != null && !TextUtils.isEmpty(replyComment.getFhtId())) {
            commentBean.setFhtId(replyComment.getFhtId());
        }
        commentBean.setUname(nickName);
        String icon = UserManager.getInstance(IfengNewsApp.requireInstance()).getString("thumbnails");
        if (!TextUtils.isEmpty(icon)) {
            commentBean.setFaceurl(icon);
        }
        String uid = UserManager.getInstance(IfengNewsApp.requireInstance()).getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            commentBean.setUser_id(uid);
        }
        commentBean.setComment_contents(content);
        commentBean.setPics(imageBeans);
        // add_time is whole seconds as a string. Example: 12345678 ms gives "12345".
        long time = System.currentTimeMillis() / 1000;
        commentBean.setAdd_time("" + time);
        commentBean.setNeedCoverClick(true);
        commentBean.setNeedBgBuling(true);

        ExtraBean ext = new ExtraBean();
        String position = paramBean.getmHoldPosition();
        String holdContent = paramBean.getmHoldContent();
        // Hold fields go into ext2 only when both position and content are present. The VIP level
        // is always included.
        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(holdContent)) {
            ext.setHold_position(position);
            ext.setHold_content(holdContent);
        }

        ext.setVip_level(UserManager.getInstance().getValue("vip_level"));
        String extJson = ExposureReportJsonUtil.toJson(ext);
        commentBean.setExt2(extJson);
        // Each local publish appends its time in ms to the shared Config list.
        Config.commentPublishTimes.add(System.currentTimeMillis());
        commentBean.setLike(false);

        return commentBean;
    }

    /**
     * Returns at once when detached. Text and image are cleared before the dismissal, so the draft
     * saved by onDismiss is empty.
     */
    public final void resetAndDismiss() {
        if(getContext() == null) return;
        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
        contentEdit.setText("");
        setImagePreview("");
        dismissProgress();
        dismissAllowingStateLoss();
    }

    /**
     * Gathers every field for posting. Reply ids are added only for a reply: comment_root_id takes
     * the replied comment's main_id, and quoteId its comment_id. isTrends defaults to "0". The
     * content carries gifText, and skey is built from the title and comment URL.
     */
    public final Map<String, Object> buildParamMap() {
        Map<String, Object> map = new HashMap<>();
        if (paramBean.getNewReplyComment() != null) {
            String quoteId = paramBean.getNewReplyComment().getComment_id();
            map.put("comment_root_id", paramBean.getNewReplyComment().getMain_id());
            map.put("quoteId", quoteId);
        }
        map.put("lon", DeviceUtil2.getLongitude());
        map.put("lat", DeviceUtil2.getLatitude());
        map.put("location", DeviceUtil2.getLocation());
        map.put("device_type", DeviceUtil2.getDeviceType());
        map.put("isTrends", TextUtils.isEmpty(paramBean.getmIsThrends()) ? "0" : paramBean.getmIsThrends());
        map.put("userimg", UserManager.getInstance().getString("thumbnails"));
        map.put("sub_id", paramBean.getWemediaId());
        map.put("sub_name", paramBean.getWemediaName());
        map.put("sub_type", paramBean.getWemediaType());
        String content = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(gifText)) {
            content = content + gifText;
        }
        map.put("content", content);
        map.put("titleStr", paramBean.getTitleStr());
        map.put("docId", paramBean.getDocumentID());
        map.put("docUrl", paramBean.getCommentUrl());
        map.put("linkUrl", paramBean.getLinkUrl());
        map.put("ext3", paramBean.getExt3());
        map.put("skey", commentSubmitter.buildSkey(paramBean.getTitleStr(), paramBean.getCommentUrl()));
        map.put("comment_verify", paramBean.getCommentVerify());
        map.put("type", paramBean.getArticleType());
        map.put("doc_thumbnail", paramBean.getDocThumbnail());
        map.put("hold_position", paramBean.getmHoldPosition());
        map.put("hold_content", paramBean.getmHoldContent());
        return map;
    }

    /**
     * The parameter map is built before resetAndDismiss clears the text, and the listener takes it
     * with it. sendComment runs right after the upload is started, not when it finishes, so the
     * listener gets a bean built from local image paths.
     */
    public final void uploadAndSend(String[] localImagePaths) {
        CommentUploadListener uploadListener =
                new CommentUploadListener(buildParamMap(), sendCallback);
        ImageUploadManager.getInstance().upload(localImagePaths, uploadListener);
        if (sendCallback != null) {
            resetAndDismiss();
        } else {
            sendComment();
        }
    }

    /**
     * Closes any earlier progress dialog so only one is shown. Cancelling only closes the dialog
     * and does not stop the work in progress.
     */
    public final void showProgress(String msg) {
        dismissProgress();
        if (getActivity() == null) {
            return;
        }
        progressDialog = ProgressDialog.show(getActivity(), "", msg, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears the field even when the dialog was not showing, so showProgress always starts fresh.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Created on first use and given this fragment, so permission results reach
     * onRequestPermissionsResult here.
     */
    public final PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
            permissionHelper.setFragment(this);
        }
        return permissionHelper;
    }

    /**
     * Hides the keyboard and opens the login dialog with request code 101, which onActivityResult
     * turns into a publish after login. The shown callers pass false and empty link-me values.
     */
    public final void openLoginDialog(boolean shouldShowLinkMeBox, String linkMePhoneNumber, String linkMeOperator) {
        hideKeyboard();
        Extension e = new Extension();
        e.setType("login_dialog");
        e.getPageStatisticBean().setRef(this.pageRef);
        Bundle data = new Bundle();
        data.putBoolean("from_comment", true);
        data.putBoolean("from_comment_linkme", shouldShowLinkMeBox);
        data.putString("from_comment_linkme_phone", linkMePhoneNumber);
        data.putString("from_comment_linkme_operator", linkMeOperator);
        IntentRouter.startActivityForResult(getActivity(), e, 1, null, 101, data, 0, new int[0]);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    /**
     * A single draft slot is keyed by "comment_id". For the same document it restores the image
     * preview and returns the text. For another document it takes the slot for this one and clears
     * the text and image, so an older document's draft is lost.
     */
    public final String restoreDraft() {
        if (TextUtils.equals(SharedPrefs.getStringPref(getContext(), "comment_id", ""), paramBean.getDocumentID())) {
            setImagePreview(SharedPrefs.getStringPref(getContext(), "comment_selected_img", ""));
            return SharedPrefs.getStringPref(getContext(), "comment_no_send", "");
        } else {
            SharedPrefs.putStringPref(getContext(), "comment_id", paramBean.getDocumentID());
            SharedPrefs.putStringPref(getContext(), "comment_no_send", "");
            SharedPrefs.putStringPref(getContext(), "comment_selected_img", "");
            setImagePreview("");
            return "";
        }
    }

    /**
     * Writes through the application-level context rather than getContext(), and stores whatever
     * the edit and preview hold, even empty values.
     */
    public final void saveDraft() {
        String content = contentEdit.getText().toString();
        SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), "comment_no_send", content);
        SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), "comment_id", paramBean.getDocumentID());
        SharedPrefs.putStringPref(IfengNewsApp.requireInstance(), "comment_selected_img", selectedImagePath);
    }

    /**
     * A reply is recorded as reply, anything else as follow.
     */
    public final StatisticUtil.StatisticRecordAction getStatisticAction() {
        StatisticUtil.StatisticRecordAction action = StatisticUtil.StatisticRecordAction.follow;
        if (paramBean.getNewReplyComment() != null) {
            action = StatisticUtil.StatisticRecordAction.reply;
        }
        return action;
    }

    /**
     * Shows the image only for a non-empty path to an existing, non-empty file, and clears the
     * preview otherwise. isGif and gifText are always recomputed from the path, and the submit
     * button becomes active when there is text or the path is a GIF.
     */
    public final void setImagePreview(String path) {
        final File imageFile = new File(path);
        if (!TextUtils.isEmpty(path) && imageFile.exists() && imageFile.length() != 0L) {
            selectedImagePath = path;
            selectedImageLayout.setVisibility(View.VISIBLE);
            ImageLoader2.load(new HeadImageRequests.Builder(selectedImageLayout.getContext(), path)
                    .setPlaceholder(R.drawable.icon)
                    .setErrorImage(R.drawable.icon)
                    .setTarget(selectedImageView)
                    .build(), 4);
        } else {
            selectedImagePath = "";
            selectedImageLayout.setVisibility(View.GONE);
            selectedImageView.setImageDrawable(null);
        }

        isGif = GifUtil.isGif(path);
        gifText = GifUtil.isGif(path) ? GifUtil.getGifTag(path) : "";
        if (!TextUtils.isEmpty(contentEdit.getText()) || GifUtil.isGif(path)) {
            submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_focus_background);
            if (getContext() != null) {
                submitButton.setTextColor(getContext().getResources().getColor(R.color.day_FFFFFF_night_85FFFFFF));
            }
        } else {
            if (getContext() != null) {
                submitButton.setTextColor(getContext().getResources().getColor(R.color.day_9E9E9E_night_626266));
            }
            submitButton.setBackgroundResource(R.drawable.comment_dialog_edittext_background);
        }
    }

    /**
     * Called with the keyboard box checked, it only unchecks the box; the listener then calls back
     * here with it unchecked. It sizes the container to its content, keeps the soft keyboard
     * hidden, and swaps in the emoji fragment, which is created once and reports back to this
     * class.
     */
    public final void showEmojiPanel() {
        if (keyboardCheckBox.isChecked()) {
            keyboardCheckBox.setChecked(false);
            return;
        }
        if (keyboardHeight == 0) {
            Rect rect = new Rect();
            fragmentContainer.getGlobalVisibleRect(rect);
            keyboardHeight = ScreenUtil.getScreenHeight(getActivity()) - rect.bottom;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        fragmentContainer.setLayoutParams(params);
        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
        if (null == emojiFragment) {
            emojiFragment = new CommentEmojiFragment();
            emojiFragment.setPanelListener(this);
        }
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.comment_fragment_container, emojiFragment);
        // Uses commit(), unlike the speech panel and removal paths, which allow state loss.
        fragmentTransaction.commit();
    }

    /**
     * Same flow as showEmojiPanel for the GIF panel: redirect through an unchecked-box change,
     * size the container, hide the keyboard, replace the fragment.
     */
    public final void showGifPanel() {
        if (gifKeyboardCheckBox.isChecked()) {
            gifKeyboardCheckBox.setChecked(false);
            return;
        }
        if (keyboardHeight == 0) {
            Rect rect = new Rect();
            fragmentContainer.getGlobalVisibleRect(rect);
            keyboardHeight = ScreenUtil.getScreenHeight(getActivity()) - rect.bottom;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        fragmentContainer.setLayoutParams(params);
        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
        if (null == gifFragment) {
            gifFragment = new CommentGifFragment();
            gifFragment.setPanelListener(this);
        }
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.comment_fragment_container, gifFragment);
        fragmentTransaction.commit();
    }

    /**
     * Redirects through the first unchecked box, whose listener calls back here, so the body runs
     * only with all three checked. It then shows the text layout, removes the panels, opens the
     * keyboard 200 ms later if still attached, and focuses the edit on the next frame.
     */
    public final void showTextInput() {
        if (!keyboardCheckBox.isChecked()) {
            keyboardCheckBox.setChecked(true);
            return;
        }
        if (!gifKeyboardCheckBox.isChecked()) {
            gifKeyboardCheckBox.setChecked(true);
            return;
        }
        if (!speechCheckBox.isChecked()) {
            speechCheckBox.setChecked(true);
            return;
        }
        hyperlinkLayout.setVisibility(View.GONE);
        textCommentLayout.setVisibility(View.VISIBLE);

        removeEmojiAndGifPanels();

        fragmentContainer.postDelayed(() -> {
            if(getContext() != null) {
                KeyboardUtil.toggleSoftInput(getContext(), contentEdit, true);
            }
        }, 200);

        contentEdit.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                contentEdit.requestFocus();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Runs only while at least one box is checked. After 400 ms, or 1000 ms when isSlowAnimate, it
     * keeps the keyboard hidden if any panel is attached and shows it otherwise. It then moves the
     * caret to the end unless the text exceeds a positive maxLength.
     */
    public final void focusInputDelayed(final boolean isSlowAnimate) {
        if ((speechCheckBox != null && speechCheckBox.isChecked())
                || (keyboardCheckBox != null && keyboardCheckBox.isChecked())
                || (gifKeyboardCheckBox != null && gifKeyboardCheckBox.isChecked())) {
            if (getContext() != null && contentEdit != null) {
                contentEdit.postDelayed(() -> {
                    // The delayed task can outlive the host, so it stops when the activity is gone
                    // or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (speechFragment != null && speechFragment.isAdded()) {
                        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
                    } else if (emojiFragment != null && emojiFragment.isAdded()) {
                        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
                    } else if (gifFragment != null && gifFragment.isAdded()) {
                        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, false);
                    } else {
                        KeyboardUtil.toggleSoftInput(getContext(), contentEdit, true);
                    }
                    String allContent = contentEdit.getText().toString();
                    if (!TextUtils.isEmpty(allContent)) {
                        if (maxLength > 0 && allContent.length() > maxLength) {
                            ToastManager.getInstanceWithContext(getContext()).showText(0,
                                    String.format(getContext().getResources().getString(R.string.person_max_length), maxLength + ""));
                        } else {
                            contentEdit.setSelection(allContent.length());
                        }
                    }
                    contentEdit.setCursorVisible(true);
                    contentEdit.requestFocus();
                }, isSlowAnimate ? 1000 : 400);
            }
        }
    }

    /**
     * Replaces bracketed emoji codes with image spans sized from a dimension resource. Without a
     * live activity it returns the text unchanged as a SpannableStringBuilder.
     */
    public final Spannable buildEmojiSpannable(String tempStr) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(tempStr);
        if (getActivity() != null && !getActivity().isFinishing()) {
            int size = getActivity().getResources().getDimensionPixelSize(R.dimen.comment_emoji_size_for_15dp);
            EmojiSpanUtil.replaceEmoji(ssb, size);
        }
        return ssb;
    }

    /**
     * DialogFragment.show commits a transaction, which can throw once the host has saved its
     * state. Such exceptions are printed and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NBSInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the view to the instrumentation tracker after the normal setup.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }



    /**
     * Runs delayed UI work on the main looper. The weak reference lets a message find the fragment
     * cleared and skip its work.
     */
    @NBSInstrumented
    public class MessageHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public WeakReference<NormalCommentWriteFragment> fragmentWeakReference;

        public MessageHandler(NormalCommentWriteFragment commentWriteFragment) {
            fragmentWeakReference = new WeakReference<>(commentWriteFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            NormalCommentWriteFragment commentWriteFragment = fragmentWeakReference.get();
            if (commentWriteFragment == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_SPEECH:
                    // Attaches the speech panel with commitAllowingStateLoss, because the message
                    // can arrive after state was saved.
                    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.comment_fragment_container, speechFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                case MSG_HINT:
                    // The timed end of the emoji update tip. Hiding it also stores the seen flag.
                    hideEmojiUpdateTip();
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }


    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Reports hidden changes to the tracker after the normal handling.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @NBSInstrumented
    public void onPause() {
        // Reports the pause to the tracker after the normal handling.
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility hint to the tracker after the normal handling.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
