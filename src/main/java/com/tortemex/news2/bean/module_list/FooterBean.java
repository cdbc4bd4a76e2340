package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/**
 * A footer row of a module.
 */
public class FooterBean implements Serializable {
    public static final long serialVersionUID = -4199379007851144916L;
    public String type;

    public String getType() {
        return type;
    }
}
