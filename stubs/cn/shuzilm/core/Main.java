// Stand-in for the device-identity SDK: neither its device-id service nor its server exists here,
// so setting it up changes nothing and no id query is ever answered.
package cn.shuzilm.core;

import android.content.Context;

public final class Main {

    private Main() {
    }

    public interface IdCallback {
        void onId(String id);
    }

    public static void init(Context context, String publicKey) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, IdCallback callback) {
    }

    public static void getHMSOpenAnmsID(Context context, IdCallback callback) {
    }

    public static void getQueryID(Context context, String appKey, String message, int type, IdCallback callback) {
    }
}
