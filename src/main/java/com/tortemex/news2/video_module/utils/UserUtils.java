package com.tortemex.news2.video_module.utils;

import android.app.Activity;

import com.ifext.newvideo.R;

import unnamed.UserManager;

/**
 * Short questions about the logged-in user for the reward, ad and comment code.
 */
public class UserUtils {

    public static boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isNotLogin() {
        return !isLogin();
    }

    /** The logged-in user's id, "" when logged out. */
    public static String getUserId() {
        String uid = UserManager.getInstance().getValue(UserManager.KEY_UID);
        return isLogin() && uid != null ? uid : "";
    }

    /** The user id that third-party ad monitoring reports are sent with. */
    public static String getTradeNo() {
        return getUserId();
    }

    /** Reading time only counts for a logged-in user; logged out, the timer shows the login entry. */
    public static boolean isRewardTimerDisabled() {
        return isNotLogin();
    }

    public static void refreshUserInfo(Activity activity) {
        UserManager.getInstance(activity).refresh();
    }

    /** The head shown for a user without a usable avatar, whoever the user is. */
    public static int getDefaultHeadRes(String userId) {
        return R.drawable.login_user_head_icon_default;
    }

    public static int getDefaultAvatarRes(String userId) {
        return getDefaultHeadRes(userId);
    }
}
