/*
 * Maps a list answer: DataBean joins one User, reduced to a credit string, with a list of
 * MarketList rows, each a bet date, my bet, result and my price. Unlike the other types here, rows
 * have setters for every field, so they can be filled or changed after parsing.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class MarketListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private User user;
        private List<MarketList> list;

        public User getUser() {
            return user;
        }

        /**
         * Null when absent; the returned list is the stored one, so changes made through it alter
         * this bean.
         */
        public List<MarketList> getList() {
            return list;
        }
    }

    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Kept as a String; no number check is made.
         */
        private String credit;

        public String getCredit() {
            return credit;
        }
    }

    public static class MarketList implements Serializable {
        private static final long serialVersionUID = 1L;
        private String bet_date;
        private String my_bet;
        private String result;
        private String my_price;

        public String getBet_date() {
            return bet_date;
        }

        public String getMy_bet() {
            return my_bet;
        }

        public String getResult() {
            return result;
        }

        public String getMy_price() {
            return my_price;
        }

        public void setBet_date(String bet_date) {
            this.bet_date = bet_date;
        }

        public void setMy_bet(String my_bet) {
            this.my_bet = my_bet;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setMy_price(String my_price) {
            this.my_price = my_price;
        }
    }
}
