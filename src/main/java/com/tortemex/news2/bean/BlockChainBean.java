/*
 * Holds a list of quotes with a link: data wraps a url and a list of BlockChain rows, each
 * arriving with raw price and change text. handleBlockChainData turns that text into priceValue
 * and changeValue, which stay null until it has been called on the row.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BlockChainBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private BlockChainData data;

    public String getCode() {
        return code;
    }

    public BlockChainData getData() {
        return data;
    }

    public static class BlockChainData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String url;
        private ArrayList<BlockChain> list;

        public String getUrl() {
            return url;
        }

        public ArrayList<BlockChain> getList() {
            return list;
        }
    }

    public static class BlockChain implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String price;
        private String change;
        private String priceValue;
        private String changeValue;

        public String getTitle() {
            return title;
        }

        public String getPriceValue() {
            return priceValue;
        }

        public String getChangeValue() {
            return changeValue;
        }

        /**
         * Prepares the display values: the price with two decimals, and the change as a signed
         * percentage such as "+1.50%". A value that is not a number shows as "--".
         */
        public void handleBlockChainData() {
            // Resets both values first, so a second call on bad input shows "--" instead of an
            // earlier result.
            priceValue = "--";
            changeValue = "--";
            try {
                // A null price throws inside the try and keeps "--". Input " 12.3456 " gives
                // "12.35", and Locale.US keeps the dot as the decimal mark whatever the device
                // language.
                priceValue = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(price.trim()));
            } catch (Exception e) {
                // keeps "--"
            }
            try {
                double value = Double.parseDouble(change.replace("%", "").trim());
                // The percent sign is removed before parsing and added back afterwards. "1.5%"
                // gives "+1.50%", "-0.3" gives "-0.30%", and 0 gets no sign, "0.00%".
                changeValue = (value > 0 ? "+" : "") + String.format(java.util.Locale.US, "%.2f", value) + "%";
            } catch (Exception e) {
                // keeps "--"
            }
        }
    }
}
