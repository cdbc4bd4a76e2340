package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AntiAddictionService's binder: restarts the day's count, says whether the app is in front, and
 * takes the callback for time-up. The service runs in the app's own process, so the binder is
 * always the local object.
 */
public interface IAntiAddictionTimer extends IInterface {

    void restartTimeCount(boolean resetTimeCount) throws RemoteException;

    void setTopApplication(boolean isTopApplication) throws RemoteException;

    void registerCallback(IAntiAddictionCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAntiAddictionTimer {
        public static final String DESCRIPTOR = "unnamed.IAntiAddictionTimer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAntiAddictionTimer asInterface(IBinder binder) {
            return binder == null ? null : (IAntiAddictionTimer) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
