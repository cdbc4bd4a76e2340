package unnamed;

import android.os.Bundle;

import com.tortemex.news2.IfengNewsApp;

import java.util.HashMap;

/**
 * Keeps each shown push in push_record (through the app's PushRecordStore), so that it can be
 * shown again until it is clicked or has been shown enough.
 */
public class PushRecordManager {
    public static final PushRecordManager INSTANCE = new PushRecordManager();

    public static PushRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * The item is the one PushMessageReceiver fills: id holds the title, title the text,
     * imageUrl the article id, tag the image, desc the push id.
     */
    public void record(RecommendItemInfo itemInfo, Bundle bundle) {
        PushRecord record = new PushRecord();
        record.setTitle(itemInfo.getId());
        record.setMessage(itemInfo.getTitle());
        record.setAid(itemInfo.getImageUrl());
        record.setSound(itemInfo.getSubtitle());
        record.setType(itemInfo.getType());
        record.setImg(itemInfo.getTag());
        record.setId(itemInfo.getDesc());
        record.setPushMessageType(itemInfo.getCount());
        record.setRunAccessStatistic(itemInfo.isSelected());
        record.setShowNotificationFlag(itemInfo.getPosition());
        record.setMsgResource(itemInfo.getLimit());
        record.setNotifiId(itemInfo.getLevel());
        if (bundle != null) {
            record.setPushType(bundle.getString("pushtype"));
            HashMap<String, Object> extra = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof CharSequence) {
                    extra.put(key, value.toString());
                } else if (value instanceof Boolean || value instanceof Number) {
                    extra.put(key, value);
                }
            }
            record.setExtra(extra);
        }
        IfengNewsApp.requireInstance().getServiceManager().enqueueRecord(record);
    }
}
