package com.tortemex.news2.bean;

/**
 * 视频播放鉴权接口（凤凰卫视直播、回看、VIP 视频）的返回码。
 */
public class ResultCodeUtil {
    public static final int CODE_SUCCESS = 200;
    /**
     * The video needs a signed-in user.
     */
    public static final int CODE_TO_LOGIN = 401;
    /**
     * The video needs a VIP membership.
     */
    public static final int CODE_TO_OPEN_VIP = 402;
    /**
     * The client is too old to play the video.
     */
    public static final int CODE_TO_UPGRADE = 426;

    public static boolean isSuccess(int code) {
        return code == CODE_SUCCESS;
    }

    public static boolean isToLogin(int code) {
        return code == CODE_TO_LOGIN;
    }

    public static boolean isToOpenVip(int code) {
        return code == CODE_TO_OPEN_VIP;
    }

    public static boolean isToUpgrade(int code) {
        return code == CODE_TO_UPGRADE;
    }

    /**
     * A VIP video that this user cannot play yet: not signed in, or not a member.
     */
    public static boolean isInVipOrUnLogin(int code) {
        return isToLogin(code) || isToOpenVip(code);
    }
}
