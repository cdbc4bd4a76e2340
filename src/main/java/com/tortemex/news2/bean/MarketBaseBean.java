/*
 * Maps a market quote answer: a code and message as text, and a DataBean holding a price, one
 * Market and one Game. Every value but Game.notCanPlay is kept as a String, so callers parse any
 * number themselves and must handle null at each level.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class MarketBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * price is a String that sits beside Market, not inside it, and is not parsed here.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String price;
        private Market market;
        private Game game;

        public String getPrice() {
            return price;
        }

        public Market getMarket() {
            return market;
        }

        public Game getGame() {
            return game;
        }
    }

    /**
     * Market state as strings: name, status, market_time, up, increase, increase_percent and
     * score; none is checked or parsed here.
     */
    public static class Market implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String status;
        private String market_time;
        private String up;
        private String increase;
        private String increase_percent;
        private String score;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getMarket_time() {
            return market_time;
        }

        public String getUp() {
            return up;
        }

        public String getIncrease() {
            return increase;
        }

        public String getIncrease_percent() {
            return increase_percent;
        }

        public String getScore() {
            return score;
        }
    }

    /**
     * Holds up and down as strings, plus now_time and end_time kept as text and never compared
     * here.
     */
    public static class Game implements Serializable {
        private static final long serialVersionUID = 1L;
        private String up;
        private String down;
        private String now_time;
        private String end_time;
        private String msg;
        /**
         * The only primitive in the file: a missing value reads false, the same as an explicit
         * false.
         */
        private boolean notCanPlay;

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }

        public String getNow_time() {
            return now_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isNotCanPlay() {
            return notCanPlay;
        }
    }
}
