/*
 * The signed-in user's live profile as the server sends it: name, introduction, follower and
 * following counts, coins, level, title and income, links to the level and medal pages, a medal
 * list, whether the user has signed in, and an optional popup and skin. Counts and amounts are
 * strings, so they are shown as sent without numeric parsing.
 */
package com.tortemex.news2.usercenter.bean;

import com.tortemex.news2.bean.Medals;

import java.io.Serializable;
import java.util.List;

/**
 * The current counts and titles of the signed-in user, and the popup and skin to show.
 */
public class UserRealTimeInfo implements Serializable {
    public static final long serialVersionUID = 3096602869816401829L;
    public String nickName;
    public String introduction;
    public String fansNum;
    public String followNum;
    public String realTimeCoin;
    public String realTimeLevel;
    public String realTimeTitle;
    public String realTimeMoneyIncome;
    public String jump_url_levels;
    public String jump_url_medals;
    public List<Medals> medalsLite;
    /**
     * signIn stays false unless the answer sets it.
     */
    public boolean signIn;
    /**
     * popupInfo and userSkin stay null unless the answer holds them.
     */
    public Popup popupInfo;
    public UserSkin userSkin;

    public String getNickName() {
        return nickName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getRealTimeCoin() {
        return realTimeCoin;
    }

    public String getRealTimeLevel() {
        return realTimeLevel;
    }

    public String getRealTimeTitle() {
        return realTimeTitle;
    }

    public String getRealTimeMoneyIncome() {
        return realTimeMoneyIncome;
    }

    public String getJump_url_levels() {
        return jump_url_levels;
    }

    public String getJump_url_medals() {
        return jump_url_medals;
    }

    public List<Medals> getMedalsLite() {
        return medalsLite;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public Popup getPopupInfo() {
        return popupInfo;
    }

    public UserSkin getUserSkin() {
        return userSkin;
    }

    /**
     * A popup: an image, a main and a secondary message, and the address it opens.
     */
    public static class Popup implements Serializable {
        public static final long serialVersionUID = 958163506929965221L;
        public String img;
        public String msg;
        public String msg_sub;
        public String jump_url;

        public String getImg() {
            return img;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsg_sub() {
            return msg_sub;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    /**
     * A skin offered to the user, given only as the address its package is downloaded from.
     */
    public static class UserSkin implements Serializable {
        public static final long serialVersionUID = 4365323802643652637L;
        public String download_url;

        public String getDownload_url() {
            return download_url;
        }
    }
}
