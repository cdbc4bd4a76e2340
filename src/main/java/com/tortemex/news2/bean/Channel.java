/*
 * Describes a channel and carries it between pages through Parcel. The Parcel constructor reads
 * the fields in one fixed order, and writeToParcel writes them in the same order, so a new field
 * has to go at the same place in both. Identity rests on id alone through equals and hashCode, so
 * two channels with the same id but different names count as equal in lists, sets and maps.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 频道：id、名称、列表接口 api 与类型，页面之间以 Parcelable 传递。
 */
public class Channel implements Parcelable {
    /**
     * Delegates to the Parcel constructor, so the reading logic lives in one place.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    private String id;
    private String name;
    private String api;
    private String type;
    private String chImg;
    private int isNew;
    private String choicename;
    private String choicetype;
    private String from;
    private String isUpDown;
    /**
     * 列表默认展示负反馈入口，个人主页、话题等页面关掉。
     */
    private boolean showNegativeFeedback = true;

    public Channel() {
    }

    /**
     * Creates a channel with only an id, which is enough to find a matching channel in a list
     * through equals or indexOf.
     */
    public Channel(String id) {
        this.id = id;
    }

    /**
     * The argument order is name, api, id, and type and the other fields stay null.
     */
    public Channel(String name, String api, String id) {
        this.name = name;
        this.api = api;
        this.id = id;
    }

    protected Channel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.api = source.readString();
        this.type = source.readString();
        this.chImg = source.readString();
        this.isNew = source.readInt();
        this.choicename = source.readString();
        this.choicetype = source.readString();
        this.from = source.readString();
        this.isUpDown = source.readString();
        // Any int other than 1 reads as false.
        this.showNegativeFeedback = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(api);
        dest.writeString(type);
        dest.writeString(chImg);
        dest.writeInt(isNew);
        dest.writeString(choicename);
        dest.writeString(choicetype);
        dest.writeString(from);
        dest.writeString(isUpDown);
        // Writes booleans as 1 or 0 because the constructor decodes them with == 1.
        dest.writeInt(showNegativeFeedback ? 1 : 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChImg() {
        return chImg;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getChoicename() {
        return choicename;
    }

    public String getChoicetype() {
        return choicetype;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * isUpDown has a setter but no getter here, though it is still written to and read from the
     * Parcel.
     */
    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

    public boolean isShowNegativeFeedback() {
        return showNegativeFeedback;
    }

    public void setShowNegativeFeedback(boolean showNegativeFeedback) {
        this.showNegativeFeedback = showNegativeFeedback;
    }

    /**
     * Channels are the same channel when their ids are equal; channel lists find the current
     * channel again after an edit through contains/indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Channel)) return false;
        // TextUtils.equals treats two null ids as equal, so channels without an id all match each
        // other.
        return TextUtils.equals(id, ((Channel) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, which covers the case where two null ids are
        // equal.
        return id == null ? 0 : id.hashCode();
    }
}
