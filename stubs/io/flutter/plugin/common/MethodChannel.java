// Stand-in for Flutter's MethodChannel: there is no Flutter engine in this app, so every call on
// a channel reports "not implemented" to its result.
package io.flutter.plugin.common;

public class MethodChannel {
    private final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        if (callback != null) {
            callback.notImplemented();
        }
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
