/*
 * Holds client configuration: an int read through getListAdvertInteNewsNum and a nested Comment
 * block with the composer's input hint and its GIF map. HeadLeftMenu is a separate mutable holder
 * of a channel id, title, type and url, with a getter and setter for each. The outer class and
 * Comment have only getters, so their fields are filled only by code that writes private fields
 * directly, such as reflection-based parsing.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 客户端配置项
 */
public class ConfigurationInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when never filled in.
     */
    private int listAdvertInteNewsNum;

    public int getListAdvertInteNewsNum() {
        return listAdvertInteNewsNum;
    }

    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    /**
     * The comment composer's settings: its input hint and the GIFs it offers (code -> address).
     */
    public static class Comment implements Serializable {
        private static final long serialVersionUID = 1L;
        private String inputHint;
        /**
         * A LinkedHashMap iterates in the order its entries were put in, so the GIFs keep their
         * insertion order.
         */
        private LinkedHashMap<String, String> gifs;

        public String getInputHint() {
            return inputHint;
        }

        public LinkedHashMap<String, String> getGifs() {
            return gifs;
        }
    }

    public static class HeadLeftMenu implements Serializable {
        private static final long serialVersionUID = 1L;
        private String chId;
        private String title;
        private String type;
        private String url;

        public String getChId() {
            return chId;
        }

        public void setChId(String chId) {
            this.chId = chId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
