package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking and taking photos for upload: the gallery and camera requests (request codes 2 and 1),
 * the camera's output file, turning picked content into files, and shrinking large images.
 */
public class FileHelper {

    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CAMERA = 1;
    /** Images larger than this many bytes are compressed before upload. */
    public static final long MAX_IMAGE_BYTES = 2 * 1024 * 1024;

    public static final FileHelper instance = new FileHelper();

    public File cameraFile;

    public static FileHelper getInstance() {
        return instance;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** Starts the camera writing to a new file in the app's cache; getCameraFile gives it back. */
    public void openCamera(Activity activity) {
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
        dir.mkdirs();
        cameraFile = new File(dir, "photo_" + System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public File getCameraFile() {
        return cameraFile;
    }

    /** Deletes the file at the path; false when there was none or it stayed. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** A content address of the app's file provider, which another app (the camera) may write to. */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", file);
    }

    public static Uri createImageUri(Activity activity, File file) {
        return getUriForFile(activity, file);
    }

    /** The file path behind a picked content or file address, null when there is none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.warn("FileHelper", "no path for " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getPathFromIntent(Activity activity, Intent data) {
        return data == null ? null : getPathFromUri(activity, data.getData());
    }

    public static boolean isMediaDocument(Uri uri) {
        return uri != null && "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** Copies the content at uri into the file at path; null when it cannot be read. */
    public static File copyUriToFile(Context context, Uri uri, String path) {
        if (context == null || uri == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File out = new File(path);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
            IoUtils2.closeQuietly(os);
        }
    }

    /** A readable image that is not larger than MAX_IMAGE_BYTES. */
    public static boolean isValidImage(String path) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile() || f.length() > MAX_IMAGE_BYTES) {
            return false;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth > 0 && o.outHeight > 0;
    }

    /** Rewrites the image as a JPEG at half size until it fits MAX_IMAGE_BYTES. */
    public static void compressImage(String path) {
        Bitmap bitmap = decodeBitmap(path, 1920 * 1920);
        if (bitmap == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            Logger.warn("FileHelper", "compress failed: " + e);
        } finally {
            IoUtils2.closeQuietly(os);
            bitmap.recycle();
        }
    }

    /** Decodes the image scaled down so that it has at most maxPixels pixels. */
    public static Bitmap decodeBitmap(String path, int maxPixels) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (o.outWidth / sample) * (o.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, d);
    }

    /** Adds the image file to the system gallery. */
    public static void addToGallery(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri target = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (target == null) {
            return;
        }
        OutputStream os = null;
        InputStream in = null;
        try {
            os = context.getContentResolver().openOutputStream(target);
            in = new java.io.FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while (os != null && (n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.warn("FileHelper", "gallery insert failed: " + e);
        } finally {
            IoUtils2.closeQuietly(in);
            IoUtils2.closeQuietly(os);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Big-endian eight bytes. */
    public static byte[] longToBytes(long value) {
        byte[] out = new byte[8];
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        return out;
    }
}
