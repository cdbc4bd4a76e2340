/*
 * Maps a medal table: the root wraps one OlympicBrandParentBean with an update time, a url and a
 * list of OlympicBrandDataBean rows. Each row keeps country, gold, silver, copper and sum as text
 * with setters, so rows can also be built or edited in code.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

public class OlympicBrandBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private OlympicBrandParentBean data;

    public OlympicBrandParentBean getData() {
        return data;
    }

    public static class OlympicBrandParentBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A plain String; no date parsing happens here.
         */
        private String updateTime;
        private String url;
        private List<OlympicBrandDataBean> content;

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        public List<OlympicBrandDataBean> getContent() {
            return content;
        }
    }

    public static class OlympicBrandDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String country;
        private String gold;
        private String silver;
        private String copper;
        /**
         * sum is stored as given and never computed from gold, silver and copper: a row of 3, 2
         * and 1 keeps whatever sum it was sent, not 6.
         */
        private String sum;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public String getCopper() {
            return copper;
        }

        public void setCopper(String copper) {
            this.copper = copper;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }
    }
}
