/*
 * Carries the share title and web url of a module list page, each with a getter and a setter. It
 * also holds a NewShareInfoBean that is set through its setter and read through the public field.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;

/**
 * The share values of a module list page.
 */
public class ShareInfoBean implements Serializable {
    public static final long serialVersionUID = 348585497688620264L;
    public String title;
    public String weburl;
    public NewShareInfoBean newShareInfoBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public void setNewShareInfoBean(NewShareInfoBean newShareInfoBean) {
        this.newShareInfoBean = newShareInfoBean;
    }
}
