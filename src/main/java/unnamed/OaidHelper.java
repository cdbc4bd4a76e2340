package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads the OAID (the system's anonymous device id) on ROMs that hand it out synchronously:
 * the id provider class built into MIUI, or the id content provider of vivo's system.
 * Huawei's is read through OaidServiceConnection instead.
 */
public class OaidHelper {

    public static final String MIUI_ID_PROVIDER = "com.android.id.impl.IdProviderImpl";
    public static final Uri VIVO_OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    /**
     * @return the OAID, or "" when the system gives none
     */
    public static String getOaid(Context context) {
        String oaid = readFromIdProvider(context);
        if (TextUtils.isEmpty(oaid)) {
            oaid = readFromContentProvider(context);
        }
        return oaid == null ? "" : oaid;
    }

    public static String readFromIdProvider(Context context) {
        try {
            Class<?> providerClass = Class.forName(MIUI_ID_PROVIDER);
            Object provider = providerClass.newInstance();
            Method getOaid = providerClass.getMethod("getOAID", Context.class);
            return (String) getOaid.invoke(provider, context);
        } catch (Throwable e) {
            // Not a ROM with this provider
            return null;
        }
    }

    public static String readFromContentProvider(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(VIVO_OAID_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("value");
                return index < 0 ? null : cursor.getString(index);
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
