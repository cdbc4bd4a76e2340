package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 财经频道头部的行情项
 */
public class FinanceMarketBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String last;
    private String chg;
    private String chg_pct;

    public String getName() {
        return name;
    }

    public String getLast() {
        return last;
    }

    public String getChg() {
        return chg;
    }

    public String getChg_pct() {
        return chg_pct;
    }

    /**
     * Wraps text in a font tag coloured by the sign of change: red for a rise, green for a fall,
     * grey for no change or a value that is not a number.
     */
    public String getColorString(String change, String text) {
        String color = "#999999";
        if (!TextUtils.isEmpty(change)) {
            try {
                double value = Double.parseDouble(change.replace("%", "").trim());
                if (value > 0) {
                    color = "#F54343";
                } else if (value < 0) {
                    color = "#19A15F";
                }
            } catch (NumberFormatException e) {
                // not a number, e.g. the "--" placeholder
            }
        }
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public String getColorString(String text) {
        return getColorString(text, text);
    }
}
