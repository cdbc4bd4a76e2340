/*
 * Lets a user set an avatar from the album, the camera or a recommended-picture list. Each picked
 * or taken picture goes through a 1:1 system crop, and the resulting local file path goes to a
 * CropCallback. The steps chain as activity results: an album pick or camera capture comes back to
 * onActivityResult, which launches the crop; the crop's result then becomes a file path, either
 * directly or by copying the crop output on a background thread. imageFile, imageUri and
 * resultIntent carry state between these steps. The host must therefore forward every activity
 * result and permission grant here, and must set a callback before any result arrives.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortemex.news2.activity.EditNickNameActivity;
import com.tortemex.news2.activity.UserInfoEditActivity;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.homepage.RecommendAvatarDialogFragment;
import com.tortemex.news2.util.StatisticUtil;
import com.ifext.newvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AvatarImagePicker extends AvatarPickerBase {

    /**
     * Activity-result codes: 20 and 21 come back from the camera and the album, and 22 and 23 from
     * the crop started after each of them.
     */
    private static final int REQ_TAKE = 20;
    private static final int REQ_PICK = 21;
    private static final int REQ_TAKE_CROP = 22;
    private static final int REQ_PICK_CROP = 23;
    /**
     * Permission request codes. The last one asked for is kept in lastPermissionRequest, so
     * resumeAfterPermission knows which step to redo.
     */
    private static final int REQ_PICK_STORAGE = 2000;
    private static final int REQ_TAKE_CAMERA = 2001;
    private static final int REQ_TAKE_CROP_STORAGE = 2003;

    public Activity activity;
    public PermissionHelper permissionHelper;
    /**
     * App-owned JPEG that holds the photo or the picked copy. Each createImageFile call replaces
     * it with a new timestamped file.
     */
    public File imageFile;

    /**
     * Where the camera writes its output. On Android Q and later it is also the crop output that
     * cropAndUploadAsync reads back.
     */
    public Uri imageUri;
    /**
     * Data of the latest successful result; returnImagePath reports failure while this is null.
     */
    public Intent resultIntent;

    public CropCallback callback;
    public RecommendAvatarDialogFragment avatarDialog;

    /**
     * Receives the final avatar path or a failure. The default onCropped forwards to
     * onCropSuccess, so an implementer may override either one.
     */
    public interface CropCallback {
        default void onCropped(String path) { onCropSuccess(path); }

        default void onCropSuccess(String path) {}

        void fail();
    }

    public AvatarImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maps a file to a MediaStore content URI. A row matching the path gives
     * .../images/media/<id>. If no row matches but the file exists, a new row is inserted. A
     * missing file or any exception yields null, and the cursor is closed in finally.
     */
    public final Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(cursor);
        }
        return null;
    }

    /**
     * Created lazily, so the helper is built only when a permission is first needed; setFragment
     * also goes through here.
     */
    public final PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(activity);
        }
        return permissionHelper;
    }

    public void setFragment(Fragment fragment) {
        getPermissionHelper().setFragment(fragment);
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and any result while no callback is set, are dropped and leave
        // earlier state untouched.
        if (resultCode != Activity.RESULT_OK || callback == null) return;
        resultIntent = data;

        switch (requestCode) {
            case REQ_PICK:
                // An album result without a data URI has nothing to crop, so the callback is told
                // at once.
                if (data == null || data.getData() == null) {
                    callback.fail();
                    return;
                }
                startCrop(data, REQ_PICK_CROP);
                break;
            case REQ_TAKE:
                // Before Q the camera must have produced imageFile on disk. From Q on this check
                // is skipped and cropping starts from imageUri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (imageFile != null && imageFile.exists())) {
                    startCrop(data, REQ_TAKE_CROP);
                } else {
                    callback.fail();
                }
                break;
            case REQ_TAKE_CROP:
                // Below Android M permissions are granted at install, so the cropped photo is
                // submitted at once. Otherwise missing storage access is requested, and
                // submitImage runs later through resumeAfterPermission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    submitImage();
                    return;
                }
                if (getPermissionHelper().isReadStorageGranted() && getPermissionHelper().isWriteStorageGranted()) {
                    submitImage();
                } else {
                    requestStoragePermission(REQ_TAKE_CROP_STORAGE);
                }
                break;
            case REQ_PICK_CROP:
                // On Q and later the crop wrote to imageUri and must be copied into a file; on
                // earlier versions it wrote straight into imageFile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cropAndUploadAsync();
                } else {
                    returnImagePath();
                }
                break;

        }
    }

    @Override
    public void pickFromGallery() {
        // Returns early while permission is being asked for; resumeAfterPermission calls this
        // again once the host reports the grant.
        if (!requestStoragePermission(REQ_PICK_STORAGE)) return;
        try {
            Intent gallery = new Intent(Intent.ACTION_PICK, null);
            gallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(gallery, REQ_PICK);
            recordAction(StatisticUtil.StatisticRecordAction.getpic.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePhoto() {
        if (!requestCameraPermission()) return;
        try {
            // A fresh file is made first, so each capture gets its own target URI.
            createImageFile();
            imageUri = FileHelper.createImageUri(activity, imageFile);
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(takePicture, REQ_TAKE);
            recordAction(StatisticUtil.StatisticRecordAction.getcamera.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom sheet with album, camera, recommend and cancel entries, and reports the
     * choices to the listener as 0, 1 and 3. Item clicks call dismiss, which does not fire the
     * cancel listener. The cancel button and touches outside the sheet call cancel, which does, so
     * only backing out reaches cancelListener.
     */
    @Override
    public Dialog showAvatarDialog(final Context context, DialogInterface.OnCancelListener cancelListener, final ShareDialog.OnItemSelectedListener callback, boolean showSNS) {
        final Dialog dialog = new Dialog(context,
                R.style.shareDialogTheme);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null)
            dialog.setOnCancelListener(cancelListener);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setContentView(R.layout.user_change_head_icon_dialog);
        TextView photo = (TextView) dialogWindow
                .findViewById(R.id.album_seleced_txt);
        TextView take = (TextView) dialogWindow
                .findViewById(R.id.capture_seleced_txt);
        TextView recommend = (TextView) dialogWindow.findViewById(R.id.rec_avator_txt);
        TextView cancleBtn = (TextView) dialogWindow.findViewById(R.id.cancle_txt);
        cancleBtn.setVisibility(View.VISIBLE);

        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onItemSelected(0);
                dialog.dismiss();
            }
        });
        take.setOnClickListener(v -> {
            callback.onItemSelected(1);
            dialog.dismiss();
        });
        recommend.setOnClickListener(v -> {
            callback.onItemSelected(3);
            dialog.dismiss();
        });
        cancleBtn.setOnClickListener(v -> dialog.cancel());
        return dialog;
    }

    /**
     * Opens the nickname editor with request code 0x1F4 (500) and sets the stored is_first_login
     * flag to false.
     */
    @Override
    public void openNickNameEditor() {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        activity.startActivityForResult(intent, 0x1F4);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        UserManager.getInstance().putBoolean("is_first_login", false);
    }

    @Override
    public void showRecommendAvatarDialog() {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        float itemHeightPercent = 0.5f;
        // A height of 0 would divide by zero, so the 0.5 default stays in that case. Example:
        // width 1080, status bar 60 and height 2340 give a cover of 60 + 607.5 - 25 = 642.5 and a
        // share of 1 - 642.5/2340 ≈ 0.725.
        if (ScreenUtil.getScreenHeight(activity) != 0) {
            // share of the screen left below the 16:9 cover
            float coverHeight = ScreenUtil.getStatusBarHeight(activity) + screenWidth / 1.7777778f - 25;
            itemHeightPercent = 1 - coverHeight * 1.0f / ScreenUtil.getScreenHeight(activity);
        }
        String jsonStr = UserManager.getInstance().getString("thumbnails");
        avatarDialog = RecommendAvatarDialogFragment.newInstance(itemHeightPercent, jsonStr);
        avatarDialog.setOnConfirmListener(new RecommendAvatarDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(final String url) {
                        // Only a UserInfoEditActivity host with a non-empty URL receives the
                        // chosen avatar; for other hosts the confirm does nothing.
                        if (activity instanceof UserInfoEditActivity && !TextUtils.isEmpty(url)) {
                            ((UserInfoEditActivity) activity).updateAvatar(url);
                        }
                    }
                });

        // The dialog is shown only inside a UserInfoEditActivity, but the action is recorded in
        // every case.
        if (activity instanceof UserInfoEditActivity) {
            avatarDialog.show(((UserInfoEditActivity) activity).getSupportFragmentManager(),
                    "recommend_avatar");
        }
        recordAction(StatisticUtil.StatisticRecordAction.getexist.toString());
    }

    /**
     * Final step after a camera crop. It uses the same version split as the album path, but also
     * fails when, before Q, imageFile is missing.
     */
    public void submitImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (imageFile != null && imageFile.exists())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cropAndUploadAsync();
            } else {
                returnImagePath();
            }
        } else {
            callback.fail();
        }
    }

    /**
     * Names the file IMG_ plus the current time to the second, under the app's external Pictures
     * directory. If that directory is unavailable or cannot be made, imageFile keeps its previous
     * value.
     */
    public final void createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File imageDir = activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (imageDir == null) return;
        if (!imageDir.exists() && !imageDir.mkdir()) return;
        imageFile = new File(imageDir, imageFileName);
    }

    /**
     * Picks the crop's source and destination URIs by request code and Android version. It then
     * launches a 1:1 crop to a 360x360 JPEG that is written to EXTRA_OUTPUT instead of being
     * returned as data.
     */
    public final void startCrop(Intent data, int requestCode) {
        Uri src = null;
        Uri dst = null;

        if (requestCode == REQ_PICK_CROP) {
            if (data == null || data.getData() == null) return;
            // From Q on, the picked URI itself is the source, and the crop writes to a new URI
            // made for imageFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri picked = data.getData();
                try {
                    // resolve a media document to its MediaStore item
                    if (DocumentsContract.isDocumentUri(activity, picked)) {
                        String docId = DocumentsContract.getDocumentId(picked);
                        if (FileHelper.isMediaDocument(picked)) {
                            // A media document id has the form type:id; for example image:42
                            // becomes the images collection URI with 42 appended. Any exception
                            // here leaves picked as the original URI.
                            String[] split = docId.split(":");
                            String type = split[0];
                            String id = split[1];
                            if ("image".equals(type)) {
                                src = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                src = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                src = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            picked = ContentUris.withAppendedId(src, Long.parseLong(id));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                src = picked;
                dst = FileHelper.createImageUri(activity, imageFile);
                imageUri = dst;
            } else {
                // Before Q the picked file is copied into imageFile, so the crop reads and
                // overwrites a file this app owns.
                String filePath = FileHelper.getPathFromIntent(activity, data);
                if (filePath == null) return;
                // copy the picked image into the app's own file before cropping
                FileInputStream input = null;
                FileOutputStream output = null;
                try {
                    createImageFile();
                    input = new FileInputStream(new File(filePath));
                    output = new FileOutputStream(imageFile);
                    // Copies 2 KB at a time. A failure reports to the callback and skips the crop,
                    // and both streams are closed in finally either way.
                    byte buffer[] = new byte[2048];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail();
                    return;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    src = getImageContentUri(activity, imageFile);
                } else {
                    src = Uri.fromFile(imageFile);
                }
                dst = Uri.fromFile(imageFile);
            }
        } else if (requestCode == REQ_TAKE_CROP) {
            // Camera case: the source is where the camera wrote, and the destination follows the
            // same version split as the album case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                src = imageUri;
                dst = FileHelper.createImageUri(activity, imageFile);
                imageUri = dst;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                src = getImageContentUri(activity, imageFile);
                dst = Uri.fromFile(imageFile);
            } else {
                src = Uri.fromFile(imageFile);
                dst = Uri.fromFile(imageFile);
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dst);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The crop starts only if some activity handles the intent.
        if (intent.resolveActivity(activity.getApplicationContext().getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Used before Q, where the crop wrote into imageFile, so that file's path is the result.
     */
    public final void returnImagePath() {
        if (resultIntent != null && imageFile != null) {
            callback.onCropped(imageFile.getAbsolutePath());
        } else {
            callback.fail();
        }
    }

    /**
     * Copies imageUri into a newly created imageFile on a worker thread named cropAndUpload. The
     * result is then posted to the UI thread, so the callback runs on the main thread; a null copy
     * result means failure.
     */
    public final void cropAndUploadAsync() {
        Thread thread = new Thread(() -> {
            createImageFile();
            File file = FileHelper.copyUriToFile(activity.getApplicationContext(), imageUri, imageFile.getAbsolutePath());
            activity.runOnUiThread(() -> {
                if (file != null) {
                    callback.onCropped(file.getAbsolutePath());
                } else {
                    callback.fail();
                }
            });
        }, "cropAndUpload");
        thread.start();
    }

    /**
     * The avatar sheet for a web page: album, camera or the recommended heads; dismissing it tells
     * the callback that nothing was chosen.
     */
    public Dialog showAvatarChooser(Context context, boolean showSNS) {
        // Both onCropped and fail forward to callback only when one is set.
        return showAvatarDialog(context, dialog -> {
            if (callback != null) callback.fail();
        }, new ShareDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                if (item == 0) pickFromGallery();
                else if (item == 1) takePhoto();
                else if (item == 3) showRecommendAvatarDialog();
            }

            @Override
            public void onCropped(String path) {
                if (callback != null) callback.onCropped(path);
            }

            @Override
            public void fail() {
                if (callback != null) callback.fail();
            }
        }, showSNS);
    }

    /** After the host saw a permission granted: goes on with the step that asked for it. */
    public void afterCameraPermission() {
        resumeAfterPermission();
    }

    /**
     * Album and storage grants resume the same way as camera grants: the step is chosen by
     * lastPermissionRequest, not by which of these methods is called.
     */
    public void afterAlbumPermission() {
        resumeAfterPermission();
    }

    public void afterStoragePermission() {
        resumeAfterPermission();
    }

    /**
     * Any other code, including the initial 0, does nothing.
     */
    public final void resumeAfterPermission() {
        if (lastPermissionRequest == REQ_PICK_STORAGE) pickFromGallery();
        else if (lastPermissionRequest == REQ_TAKE_CAMERA) takePhoto();
        else if (lastPermissionRequest == REQ_TAKE_CROP_STORAGE) submitImage();
    }

    /**
     * Set before every permission request, even below M, where no request is made.
     */
    public int lastPermissionRequest;

    /**
     * Below M this returns true at once. Otherwise it returns what PermissionHelper reports for
     * write and read storage, and callers go on only when that is true.
     */
    public final boolean requestStoragePermission(int requestCode) {
        lastPermissionRequest = requestCode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return getPermissionHelper().requestPermissions(requestCode, true, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Same pattern as the storage request, with the CAMERA permission and code 2001.
     */
    public final boolean requestCameraPermission() {
        lastPermissionRequest = REQ_TAKE_CAMERA;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return getPermissionHelper().requestPermissions(REQ_TAKE_CAMERA, true, 2, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Starts an action statistic event tagged with the given type.
     */
    public final void recordAction(String type) {
        ActionStatistic.newActionStatistic().addType(type).start();
    }
}
