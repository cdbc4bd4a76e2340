/*
 * `onCreate` routes the four row taps through `onClick` and gives an `AvatarImagePicker` a crop
 * callback. `onActivityResult` forwards every result to that picker. A cropped picture goes to
 * `ImageUploader`, and its returned address is stored in `UserManager`, shown, and posted with the
 * profile through `HttpClient2`. `onResume` and `updateAvatar` both redraw through `showUserInfo`,
 * which only reads `UserManager`, so the rows follow whatever it holds.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.jaltavia.app.BaseFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tortemex.news2.usercenter.activity.BindActivity;
import com.tortemex.news2.usercenter.activity.ChangePhoneStep1Activity;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarImagePicker;
import unnamed.HttpClient2;
import unnamed.ImageUploader;
import unnamed.RequestCallback;
import unnamed.ToastHelper;
import unnamed.UserDeviceInfoProvider;
import unnamed.UserInfoRequestBuilder;
import unnamed.UserManager;

/**
 * The logged-in user's profile: the avatar (from the album, the camera or the recommended heads),
 * the nickname (EditNickNameActivity) and the bound phone (changed through ChangePhoneStep1Activity).
 * The rows show what UserManager holds, read again whenever the page comes back.
 */
@NBSInstrumented
public class UserInfoEditActivity extends BaseFragmentActivity implements View.OnClickListener {

    public GalleryListRecyclingImageView avatarView;
    public TextView nicknameView;
    public TextView phoneView;
    /**
     * Runs the album, camera and crop steps, so it depends on the activity results forwarded to
     * it.
     */
    public AvatarImagePicker avatarPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.added_user_info_edit);
        avatarView = (GalleryListRecyclingImageView) findViewById(R.id.added_user_info_avatar);
        nicknameView = (TextView) findViewById(R.id.added_user_info_nickname);
        phoneView = (TextView) findViewById(R.id.added_user_info_phone);
        findViewById(R.id.added_user_info_back).setOnClickListener(this);
        findViewById(R.id.added_user_info_avatar_row).setOnClickListener(this);
        findViewById(R.id.added_user_info_nickname_row).setOnClickListener(this);
        findViewById(R.id.added_user_info_phone_row).setOnClickListener(this);
        avatarPicker = new AvatarImagePicker(this);
        // The crop callback is the only path from a chosen picture to an upload. A failed crop
        // does nothing, and the avatar stays as it was.
        avatarPicker.setCallback(new AvatarImagePicker.CropCallback() {
            @Override
            public void onCropped(String path) {
                uploadAvatar(path);
            }

            @Override
            public void fail() {
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Runs on every resume, including the first one right after `onCreate`.
        showUserInfo();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public final void showUserInfo() {
        UserManager user = UserManager.getInstance(this);
        nicknameView.setText(user.getString("nickname"));
        phoneView.setText(user.getString(UserManager.KEY_PHONE));
        String avatar = user.getString("thumbnails");
        // An empty stored avatar leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(avatar)) {
            avatarView.setImageUrl(avatar);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        if (id == R.id.added_user_info_back) {
            finish();
        } else if (id == R.id.added_user_info_avatar_row) {
            avatarPicker.showAvatarChooser(this, false);
        } else if (id == R.id.added_user_info_nickname_row) {
            avatarPicker.openNickNameEditor();
        } else if (id == R.id.added_user_info_phone_row) {
            // The phone is read from `UserManager` at tap time, not from the row's text.
            String phone = UserManager.getInstance(this).getString(UserManager.KEY_PHONE);
            if (TextUtils.isEmpty(phone)) {
                // No phone is bound yet, so there is none to change: the user binds one.
                BindActivity.start(this, UserDeviceInfoProvider.getDeviceInfo(this));
            } else {
                Intent intent = new Intent(this, ChangePhoneStep1Activity.class);
                // The change flow receives the current number as `"user_phone_num"`.
                intent.putExtra("user_phone_num", phone);
                startActivity(intent);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and the picker tells its own requests apart by request code.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    /** Uploads a picked picture and makes it the avatar. */
    public final void uploadAvatar(String path) {
        // The uploader takes a list, so the one path is wrapped in a list of one.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        ImageUploader.upload(this, paths, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onFail(int code, String errorMsg) {
                // The failure code and message are dropped; the user sees only a fixed toast.
                ToastHelper.showResourceIn(UserInfoEditActivity.this, R.string.added_user_info_avatar_fail);
            }

            @Override
            public void onSuccess(String imageUrl) {
                updateAvatar(imageUrl);
            }
        });
    }

    /**
     * Makes the picture at url the user's avatar: kept in UserManager and handed to the app's
     * server with the user's profile.
     */
    public void updateAvatar(String url) {
        UserManager user = UserManager.getInstance(this);
        // The address is stored and shown before the profile request is sent, so the page shows
        // the new avatar whatever the server answers.
        user.putString("thumbnails", url);
        showUserInfo();
        // The request pairs the new address with the stored uid, nickname and token.
        String request = UserInfoRequestBuilder.build(user.getString(UserManager.KEY_UID), user.getString("nickname"), url,
                user.getString(UserManager.KEY_TOKEN));
        HttpClient2.getInstance().request(HttpClient2.POST, request, new RequestCallback() {
        });
    }
}
