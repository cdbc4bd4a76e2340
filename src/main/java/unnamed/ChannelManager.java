package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.IfengProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels, kept in the table ifeng_channel of the main database. A row with flag 1
 * is one of the user's channels (the news tab shows them in channel_order); a row with flag 0 is
 * a channel the user may add. The table is first filled from the channel config
 * (ChannelManager2.saveChannels).
 */
public class ChannelManager {
    public static final String TABLE = "ifeng_channel";
    public static final int FLAG_SUBSCRIBED = 1;
    public static final int FLAG_UNSUBSCRIBED = 0;
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_SEARCH = "search";

    private static SQLiteDatabase open() {
        DatabaseManager.init(IfengNewsApp.requireInstance());
        return DatabaseManager.getInstance().openDatabase();
    }

    private static void close() {
        DatabaseManager.getInstance().closeDatabase();
    }

    // ---- reading

    public long getChannelCount() {
        SQLiteDatabase db = open();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            close();
        }
    }

    /**
     * The user's channels, in their order.
     */
    public ArrayList<Channel> getSubscribedChannels() {
        return query("flag = ? AND (channel_type IS NULL OR channel_type != ?)",
                new String[]{String.valueOf(FLAG_SUBSCRIBED), TYPE_VIDEO});
    }

    /**
     * The channels the user may add.
     */
    public ArrayList<Channel> getUnsubscribedChannels() {
        return query("flag = ? AND (channel_type IS NULL OR channel_type != ?)",
                new String[]{String.valueOf(FLAG_UNSUBSCRIBED), TYPE_VIDEO});
    }

    /**
     * The channels of the video tab, in their order.
     */
    public ArrayList<Channel> getVideoChannels() {
        return query("channel_type = ?", new String[]{TYPE_VIDEO});
    }

    /**
     * One of the user's channels; null when the id is not among them.
     */
    public Channel getChannelById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ArrayList<Channel> found = query("channel_id = ? AND flag = ?", new String[]{id, String.valueOf(FLAG_SUBSCRIBED)});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The stored channel of that name (either kind); null when there is none.
     */
    public Channel findChannel(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ArrayList<Channel> found = query("UPPER(channel_name) = ?", new String[]{name.toUpperCase()});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A channel that shows the search results for name, not stored yet.
     */
    public Channel createChannel(String name) {
        Channel channel = new Channel(name, "", name);
        channel.setType(TYPE_SEARCH);
        return channel;
    }

    public boolean isChannelAdded(Channel channel) {
        return channel != null && getChannelById(channel.getId()) != null;
    }

    /**
     * Whether the channel of that name is one of the user's channels.
     */
    public boolean isSubscribed(String name) {
        Channel channel = findChannel(name);
        return channel != null && isChannelAdded(channel);
    }

    private ArrayList<Channel> query(String where, String[] args) {
        ArrayList<Channel> channels = new ArrayList<>();
        SQLiteDatabase db = open();
        try (Cursor c = db.query(TABLE, null, where, args, null, null, "channel_order ASC, _id ASC")) {
            while (c.moveToNext()) {
                channels.add(read(c));
            }
        } finally {
            close();
        }
        return channels;
    }

    private static Channel read(Cursor c) {
        Channel channel = new Channel(string(c, "channel_name"), string(c, "channel_api"), string(c, "channel_id"));
        channel.setType(string(c, "channel_type"));
        channel.setFrom(string(c, "channel_from"));
        return channel;
    }

    private static String string(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    // ---- changing

    public void updateChannel(String id, ContentValues values) {
        if (TextUtils.isEmpty(id) || values == null) {
            return;
        }
        SQLiteDatabase db = open();
        try {
            db.update(TABLE, values, "channel_id = ?", new String[]{id});
        } finally {
            close();
        }
    }

    /**
     * Stores the channels as the user's channels in this order (flag 1); stored channels that
     * are not among them become channels the user may add. Video channels are left as they are.
     */
    public void saveSubscribedChannels(List<Channel> channels) {
        SQLiteDatabase db = open();
        db.beginTransaction();
        try {
            ContentValues off = new ContentValues();
            off.put("flag", FLAG_UNSUBSCRIBED);
            db.update(TABLE, off, "channel_type IS NULL OR channel_type != ?", new String[]{TYPE_VIDEO});
            int order = 0;
            for (Channel channel : channels) {
                store(db, channel, FLAG_SUBSCRIBED, order++);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    static void store(SQLiteDatabase db, Channel channel, int flag, int order) {
        if (channel == null || TextUtils.isEmpty(channel.getId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.getId());
        values.put("channel_name", channel.getName());
        values.put("channel_api", channel.getApi());
        values.put("channel_type", channel.getType());
        values.put("channel_from", channel.getFrom());
        values.put("is_new", channel.getIsNew());
        values.put("ch_img", channel.getChImg());
        values.put("choice_name", channel.getChoicename());
        values.put("choice_type", channel.getChoicetype());
        values.put("flag", flag);
        values.put("channel_order", order);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int nextOrder(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT MAX(channel_order) FROM " + TABLE + " WHERE flag = ?",
                new String[]{String.valueOf(FLAG_SUBSCRIBED)})) {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) + 1 : 0;
        }
    }

    public boolean addChannel(Channel channel) {
        if (channel == null || TextUtils.isEmpty(channel.getId())) {
            return false;
        }
        SQLiteDatabase db = open();
        try {
            store(db, channel, FLAG_SUBSCRIBED, nextOrder(db));
        } finally {
            close();
        }
        ChannelManager2.notifyChanged(channel.getId());
        return true;
    }

    public boolean removeChannel(Channel channel) {
        if (channel == null || TextUtils.isEmpty(channel.getId()) || ChannelUtil.isFixedChannel(channel)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("flag", FLAG_UNSUBSCRIBED);
        updateChannel(channel.getId(), values);
        ChannelManager2.notifyChanged(channel.getId());
        return true;
    }

    /**
     * Adds the channel to the user's channels, or removes it when it is there already.
     */
    public void toggleChannel(Channel channel, ChannelOperateListener listener) {
        if (channel == null) {
            if (listener != null) {
                listener.onOperateFailed();
            }
            return;
        }
        if (isChannelAdded(channel)) {
            if (removeChannel(channel)) {
                if (listener != null) {
                    listener.onChannelRemoved(channel);
                }
            } else if (listener != null) {
                listener.onOperateFailed();
            }
        } else if (addChannel(channel)) {
            if (listener != null) {
                listener.onChannelAdded(channel);
            }
        } else if (listener != null) {
            listener.onAddFailed();
        }
    }

    public void toggleSubscribe(Channel channel, ChannelOperateListener listener) {
        toggleChannel(channel, listener);
    }

    /**
     * Makes the local channel show the given province's news: its id, name and api become the
     * province's, at the same place among the user's channels. The video tab (through
     * ChannelManager2) and the news tab are told.
     */
    public void switchChannelProvince(Channel channel, IfengProvince province, ChannelOperateListener listener) {
        if (channel == null || province == null || !province.isValid()) {
            if (listener != null) {
                listener.onSwitchFail();
            }
            return;
        }
        Channel switched = new Channel(province.getName(), province.getApi(), province.getId());
        switched.setType(channel.getType());
        switched.setFrom(channel.getFrom());
        ArrayList<Channel> channels = getSubscribedChannels();
        boolean replaced = false;
        for (int i = 0; i < channels.size(); i++) {
            if (TextUtils.equals(channels.get(i).getId(), channel.getId())) {
                channels.set(i, switched);
                replaced = true;
            }
        }
        if (!replaced) {
            channels.add(switched);
        }
        saveSubscribedChannels(channels);
        ChannelManager2.notifyChanged(switched.getId());
        // The news tab shows the user's channels too: it takes the switched one in the old one's place.
        Activity main = ActivityStack.getInstance().findActivity(IfengTabMainActivity.class);
        if (main != null && ((IfengTabMainActivity) main).getNewsFragment() != null) {
            ((IfengTabMainActivity) main).getNewsFragment().updateChannels(switched);
        }
        if (listener != null) {
            listener.onPreviousChannel(channel);
            listener.onSwitchSuccess(switched);
            listener.onSwitchComplete();
        }
    }
}
