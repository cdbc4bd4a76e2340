/*
 * Holds one rule text, stockquizrule, read only through its getter.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class MarketRuleBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String stockquizrule;

    public String getStockquizrule() {
        return stockquizrule;
    }
}
