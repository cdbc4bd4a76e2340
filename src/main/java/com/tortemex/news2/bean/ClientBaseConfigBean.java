/*
 * Holds the client base config as parsed: a Boot part with a jump type and jump url, two crash
 * settings and a list of extra tab ids, none of them with a setter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户端基础配置
 */
public class ClientBaseConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Boot boot;
    /**
     * Both crash values are ints, so a missing one reads as 0 rather than null.
     */
    private int crashNum;
    private int crashTimeSecs;
    /** The main screen's tabs added to its fixed ones, by id (IfengTabMainActivity.TAB_SQUARE and the like). */
    private ArrayList<String> tabs;

    public Boot getBoot() {
        return boot;
    }

    public int getCrashNum() {
        return crashNum;
    }

    public int getCrashTimeSecs() {
        return crashTimeSecs;
    }

    /**
     * Returned as the parsed list itself, and null when the config has no tabs.
     */
    public ArrayList<String> getTabs() {
        return tabs;
    }

    public static class Boot implements Serializable {
        private static final long serialVersionUID = 1L;
        private String bootJumpType;
        private String bootJumpUrl;

        public String getBootJumpType() {
            return bootJumpType;
        }

        public String getBootJumpUrl() {
            return bootJumpUrl;
        }
    }
}
