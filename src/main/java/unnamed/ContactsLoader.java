/*
 * Reads contacts in two possible flows. When the permission is already held, loadContacts reads at
 * once; otherwise it asks for it, and the host must pass the permission result to
 * onRequestPermissionsResult, which then reads or reports an empty list. Every answer reaches
 * whatever callback is set at the moment of delivery.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the phone's address book for a web page (names and numbers as a JSON array), asking for the
 * contacts permission first through the page's activity or fragment. Without the permission the
 * page gets an empty list.
 */
public class ContactsLoader {

    /**
     * onRequestPermissionsResult compares against this code so that permission results of other
     * requests on the same page are ignored.
     */
    public static final int REQUEST_CODE = 0x4C1;
    public static final String PHONE_TYPE = "android";

    public interface ContactsCallback {
        void onContactsLoaded(String phoneType, String infos);
    }

    public ContactsCallback callback;

    public void setCallback(ContactsCallback callback) {
        this.callback = callback;
    }

    /** requester is the Activity or Fragment that asks for the permission. */
    public void loadContacts(Activity activity, Object requester) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            read(activity);
            return;
        }
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // When a Fragment asks, the system delivers the result to that fragment, so the host must
        // still forward it to this loader.
        if (requester instanceof Fragment) {
            ((Fragment) requester).requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as a refusal,
        // and the page gets "[]".
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            read(activity);
        } else if (callback != null) {
            callback.onContactsLoaded(PHONE_TYPE, "[]");
        }
    }

    public void read(final Activity activity) {
        // The query runs off the main thread, and the callback is also called on this thread, so a
        // caller that touches views must switch threads itself.
        new Thread(() -> {
            JSONArray list = new JSONArray();
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    columns, null, null, null)) {
                // A null cursor, when the provider gives nothing back, leaves the array empty, and
                // "[]" is still delivered.
                while (cursor != null && cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    contact.put("name", cursor.getString(0));
                    contact.put("phone", cursor.getString(1));
                    list.put(contact);
                }
            } catch (Exception e) {
                // After a failure, the contacts read so far are still delivered below, not an
                // error.
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onContactsLoaded(PHONE_TYPE, list.toString());
            }
        }, "contacts").start();
    }
}
