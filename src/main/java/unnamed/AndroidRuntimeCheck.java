/*
 * Checks once, when the class loads, whether the class android.os.Build can be loaded. It exposes
 * the answer as a constant flag, and any Throwable during the lookup makes it false.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public final class AndroidRuntimeCheck {
    public static final boolean isAndroid;

    static {
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            obj = Class.forName("android.os.Build");
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = ResultKt.createFailure(th);
        }
        isAndroid = !(obj instanceof Result.Failure);
    }

    public static final boolean isAndroid() {
        return isAndroid;
    }
}
