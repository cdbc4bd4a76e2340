package com.tortemex.news2.bean.statistics;

import java.io.Serializable;

/**
 * A login record that BackendStatistic sends as JSON.
 */
public class LoginBean implements Serializable {
    public static final long serialVersionUID = 2061886066826973162L;
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
