// Stand-in for the carrier one-tap login SDK's log upload (cn.com.chinatelecom): there is no
// carrier server here, so a batch gets no answer and is dropped.
package cn.com.chinatelecom.account.upload;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class UploadHelper {

    private UploadHelper() {
    }

    public static Queue buildQueue(Context context, List records, int retryCount) {
        Queue queue = new LinkedList();
        if (records != null) {
            queue.addAll(records);
        }
        return queue;
    }

    /** Returns the server's answer; with no server there is none. */
    public static String send(Context context, Queue queue) {
        return null;
    }

    public static void onUploadFailed(Context context, Queue queue, int retryCount) {
    }

    public static void onUploadSuccess(Context context) {
    }
}
