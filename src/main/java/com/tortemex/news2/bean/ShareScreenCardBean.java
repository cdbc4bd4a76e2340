/*
 * Carries a screenshot share card's content between Android components as a Parcelable.
 * writeToParcel flattens the public fields, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Adding, removing or moving a field in one of these methods
 * needs the same change in the other. Otherwise every later value lands in the wrong field.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 截屏（卡片）分享页的内容，由文章、图集、网页、热榜等页面填写后以 Parcelable 传给分享页。
 */
public class ShareScreenCardBean implements Parcelable {
    /**
     * Android looks up CREATOR by this exact name to rebuild instances, so it must stay public,
     * static and final.
     */
    public static final Creator<ShareScreenCardBean> CREATOR = new Creator<ShareScreenCardBean>() {
        @Override
        public ShareScreenCardBean createFromParcel(Parcel source) {
            return new ShareScreenCardBean(source);
        }

        @Override
        public ShareScreenCardBean[] newArray(int size) {
            return new ShareScreenCardBean[size];
        }
    };

    public String logo;
    public String honorImg;
    public String honorNightImg;
    public String catename;
    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    public String documentId;
    public String shareImageUrl;
    /**
     * Which page built the card (1 article, 2 slide, 5 comment, 9 and 10 web, 11 hot list).
     */
    public int currentType;
    public boolean isWeMedia;
    public Channel mChannel;
    public String wbContentId;
    public String src;
    public String ref;
    public String timestamp;
    /**
     * showTopImage starts true only for the no-argument constructor; the Parcel constructor
     * overwrites it with whatever was written.
     */
    public boolean showTopImage = true;

    public ShareScreenCardBean() {
    }

    protected ShareScreenCardBean(Parcel source) {
        logo = source.readString();
        honorImg = source.readString();
        honorNightImg = source.readString();
        catename = source.readString();
        shareUrl = source.readString();
        shareTitle = source.readString();
        shareDesc = source.readString();
        documentId = source.readString();
        shareImageUrl = source.readString();
        currentType = source.readInt();
        // Booleans travel as ints: 1 reads as true and any other value as false, matching the 1 or
        // 0 that writeToParcel writes.
        isWeMedia = source.readInt() == 1;
        // Passing Channel's class loader lets the nested Parcelable's class be found when this is
        // unparcelled.
        mChannel = source.readParcelable(Channel.class.getClassLoader());
        wbContentId = source.readString();
        src = source.readString();
        ref = source.readString();
        timestamp = source.readString();
        showTopImage = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(logo);
        dest.writeString(honorImg);
        dest.writeString(honorNightImg);
        dest.writeString(catename);
        dest.writeString(shareUrl);
        dest.writeString(shareTitle);
        dest.writeString(shareDesc);
        dest.writeString(documentId);
        dest.writeString(shareImageUrl);
        dest.writeInt(currentType);
        dest.writeInt(isWeMedia ? 1 : 0);
        dest.writeParcelable(mChannel, flags);
        dest.writeString(wbContentId);
        dest.writeString(src);
        dest.writeString(ref);
        dest.writeString(timestamp);
        dest.writeInt(showTopImage ? 1 : 0);
    }
}
