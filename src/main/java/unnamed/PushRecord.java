/*
 * A plain holder for one push_record row, with a getter and setter per field.
 * PushRecordManager.record fills it from the item that PushMessageReceiver built and from the
 * push's bundle, then queues it for the store.
 */
package unnamed;

import java.util.HashMap;

/**
 * A push that was shown, kept in push_record so that PushRecordStore can show it again later.
 */
public class PushRecord {
    /**
     * The notification's title, which PushRecordManager takes from the item's id field.
     */
    public String title;
    /**
     * The push id, taken from the item's desc field.
     */
    public String id;
    public String img;
    /**
     * The article id, taken from the item's imageUrl field.
     */
    public String aid;
    public String type;
    /**
     * The notification text, taken from the item's title field.
     */
    public String message;
    /**
     * Taken from the item's subtitle; PushManager2 rings only when the sound it is given equals
     * "notification_sound".
     */
    public String sound;
    /**
     * The bundle's "pushtype" value; it stays null when record gets no bundle.
     */
    public String pushType;
    public int passThroughWindow;
    /**
     * Kept in the column named msgResouce and filled from the item's limit field.
     */
    public int msgResource;
    public long time;
    /**
     * Kept in the displayCount column, which the table sets to 0 when an insert leaves it out.
     */
    public int displayCount;
    public int pushMessageType;
    public int notifiId;
    public int showNotificationFlag;
    public int isShow;
    public boolean runAccessStatistic;
    /**
     * Holds only the bundle's text values, as strings, plus its Boolean and Number values; every
     * other value type is dropped.
     */
    public HashMap<String, Object> extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public int getPassThroughWindow() {
        return passThroughWindow;
    }

    public void setPassThroughWindow(int passThroughWindow) {
        this.passThroughWindow = passThroughWindow;
    }

    public int getMsgResource() {
        return msgResource;
    }

    public void setMsgResource(int msgResource) {
        this.msgResource = msgResource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getPushMessageType() {
        return pushMessageType;
    }

    public void setPushMessageType(int pushMessageType) {
        this.pushMessageType = pushMessageType;
    }

    public int getNotifiId() {
        return notifiId;
    }

    public void setNotifiId(int notifiId) {
        this.notifiId = notifiId;
    }

    public int getShowNotificationFlag() {
        return showNotificationFlag;
    }

    public void setShowNotificationFlag(int showNotificationFlag) {
        this.showNotificationFlag = showNotificationFlag;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public boolean isRunAccessStatistic() {
        return runAccessStatistic;
    }

    public void setRunAccessStatistic(boolean runAccessStatistic) {
        this.runAccessStatistic = runAccessStatistic;
    }

    public HashMap<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }
}
