/*
 * Mutable parameter holder for a follow request: the caller fills in identifiers, the target
 * ImageView, its two drawable resource ids and callbacks, then passes the object on. It has no
 * logic of its own; each accessor reads or writes one field directly, and canFollow starts true
 * until it is set otherwise.
 */
package com.tortemex.news2.bean;

import android.content.Context;
import android.widget.ImageView;

import unnamed.FollowUtil;

/**
 * 关注（订阅）请求参数，交给 FollowUtil 发起关注并回调
 */
public class SubParamsBean {
    private Context context;
    private String id;
    private String followId;
    private String type;
    private String sourceName;
    private String statisticId;
    private String pType;
    /**
     * Starts true, so a freshly built object reports isCanFollow() as true unless
     * setCanFollow(false) is called.
     */
    private boolean canFollow = true;
    private ImageView imageView;
    /**
     * followImgId and followedImgId are plain int resource ids, and both are 0 if never set.
     */
    private int followImgId;
    private int followedImgId;
    /**
     * Two separate callback fields of different FollowUtil types, each filled by its own
     * setCallback overload.
     */
    private FollowUtil.SubscribeCallback callback;
    private FollowUtil.FollowCallback followCallback;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public boolean isCanFollow() {
        return canFollow;
    }

    public void setCanFollow(boolean canFollow) {
        this.canFollow = canFollow;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getFollowImgId() {
        return followImgId;
    }

    public void setFollowImgId(int followImgId) {
        this.followImgId = followImgId;
    }

    public int getFollowedImgId() {
        return followedImgId;
    }

    public void setFollowedImgId(int followedImgId) {
        this.followedImgId = followedImgId;
    }

    public FollowUtil.SubscribeCallback getCallback() {
        return callback;
    }

    public void setCallback(FollowUtil.SubscribeCallback callback) {
        this.callback = callback;
    }

    public FollowUtil.FollowCallback getFollowCallback() {
        return followCallback;
    }

    /**
     * Overload of setCallback that stores into followCallback, not callback. The compiler picks
     * the overload by the argument's static type, so a bare null argument is ambiguous and needs a
     * cast.
     */
    public void setCallback(FollowUtil.FollowCallback followCallback) {
        this.followCallback = followCallback;
    }
}
