/*
 * Reads the OAID over a raw binder call as soon as the service connects, stores it under the
 * "device_oaid" preference, and then unbinds. The first time a value is stored the device id is
 * also reset; after any value is stored the common request parameters are refreshed. The
 * connection serves one read: it unbinds itself whether the read succeeds or fails.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Connection to Huawei's OAID service (bound by IfengNewsApp.initOaid). Once connected it reads
 * the OAID, stores it as the other ROMs' branch of initOaid does, and unbinds.
 */
public class OaidServiceConnection implements ServiceConnection {

    public static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    /** The service's first call: getOaid(). */
    public static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;

    public final Context context;

    public OaidServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            String oaid = readOaid(service);
            if (oaid != null) {
                // The old value is read before it is overwritten, since an empty old value is what
                // tells that this is the first OAID and the device id must be reset.
                final String oldOaid = SharedPrefs.getStringPref(context, "device_oaid", "");
                SharedPrefs.putStringPref(context, "device_oaid", oaid);
                if (TextUtils.isEmpty(oldOaid)) {
                    ScreenUtil.resetDeviceId();
                }
                UrlUtil.refreshCommonParams(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Unbinding sits in finally so the connection is released even when the read
                // throws; its own exceptions are caught so none escapes the callback.
                context.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public static String readOaid(IBinder service) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            service.transact(TRANSACTION_GET_OAID, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply. A null string from
            // readString leaves the stored value untouched.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
