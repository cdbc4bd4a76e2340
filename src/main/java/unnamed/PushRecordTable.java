/*
 * Holds the column list and the create statement for push_record, the one table in push_record.db.
 */
package unnamed;

/**
 * The push_record table of push_record.db.
 */
public class PushRecordTable {

    /**
     * Lists every column except the _id key, in the order that CREATE declares them.
     */
    public static final String[] projection = new String[]{"title", "id", "img", "aid", "type", "message", "sound",
            "passThroughWindow", "msgResouce", "time", "isClick", "displayCount", "push_message_type", "notifi_id",
            "show_Notification_Flag", "is_show", "runAccessStatistic", "pushtype", "extra"};

    /**
     * isClick and displayCount start at 0 when an insert leaves them out; IF NOT EXISTS makes a
     * second run do nothing.
     */
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS push_record ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, id TEXT, img TEXT, aid TEXT, type TEXT, message TEXT,"
            + " sound TEXT, passThroughWindow INTEGER, msgResouce INTEGER, time INTEGER, isClick INTEGER DEFAULT 0,"
            + " displayCount INTEGER DEFAULT 0, push_message_type INTEGER, notifi_id INTEGER,"
            + " show_Notification_Flag INTEGER, is_show INTEGER, runAccessStatistic INTEGER, pushtype TEXT, extra TEXT)";
}
