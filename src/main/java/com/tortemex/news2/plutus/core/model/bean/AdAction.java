package com.tortemex.news2.plutus.core.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a tap on an ad does: the page it opens, a deep link, and the urls to report.
 */
public class AdAction implements Serializable {
    public static final long serialVersionUID = 3988711174168999189L;
    public String type;
    public String url;
    public String dpl_url;
    public String pagemonitor_open;
    public String pagemonitor_close;
    public ArrayList<String> pvurl;
    public ArrayList<String> async_click;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getDpl_url() {
        return dpl_url;
    }

    public String getPagemonitor_open() {
        return pagemonitor_open;
    }

    public String getPagemonitor_close() {
        return pagemonitor_close;
    }

    public ArrayList<String> getPvurl() {
        return pvurl;
    }

    public ArrayList<String> getAsync_click() {
        return async_click;
    }
}
