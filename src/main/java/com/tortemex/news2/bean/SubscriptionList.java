/*
 * Pairs one page of category entries with total_page and offers getters only.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int total_page;
    private ArrayList<SubscriptionCategoryInfo> list;

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Returns the stored reference rather than a copy, and null if the list was never filled.
     */
    public ArrayList<SubscriptionCategoryInfo> getList() {
        return list;
    }
}
