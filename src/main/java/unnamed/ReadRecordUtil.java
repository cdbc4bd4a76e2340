package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

/**
 * The read records of articles (ReadRecordHolder.readIds): a record dropped here is gone from the
 * set and from the copy the app keeps in its data cache.
 */
public class ReadRecordUtil {

    public static void removeRecord(String docId) {
        if (TextUtils.isEmpty(docId) || !ReadRecordHolder.readIds.remove(docId)) {
            return;
        }
        IfengNewsApp.getInstance().getDataCenter().getCache()
                .put("https://api.iclient.tortemex.com/ClientNews?id=hehe", ReadRecordHolder.readIds);
    }
}
