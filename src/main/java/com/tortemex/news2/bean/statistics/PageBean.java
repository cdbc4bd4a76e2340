package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * A page record that BackendStatistic sends as JSON.
 */
public class PageBean implements Serializable {
    public static final long serialVersionUID = 6520969746068979791L;
    public String id;
    public String type;
    public String ref;
}
