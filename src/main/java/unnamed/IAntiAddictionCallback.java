package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by AntiAddictionService when teen mode's daily time is used up. The service runs in the
 * app's own process, so the binder is always the local object.
 */
public interface IAntiAddictionCallback extends IInterface {

    void onTimeUp() throws RemoteException;

    abstract class Stub extends Binder implements IAntiAddictionCallback {
        public static final String DESCRIPTOR = "unnamed.IAntiAddictionCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAntiAddictionCallback asInterface(IBinder binder) {
            return binder == null ? null : (IAntiAddictionCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
