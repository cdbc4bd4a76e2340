/*
 * Wraps a list of Stock entries; getStocks returns the stored list itself, null when never filled.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 港股行情
 */
public class HKBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<Stock> stocks;

    public ArrayList<Stock> getStocks() {
        return stocks;
    }
}
