package com.tortemex.news2.search.bean;

import java.util.ArrayList;

/**
 * The units of the search page's hot list.
 */
public class SearchHotListUnits extends ArrayList<SearchHotListUnit> {
    public static final long serialVersionUID = 3802425200646399321L;
}
