/*
 * Describes one module of a module list page: a numeric id, a header, its list of ChannelItemBean
 * rows and a list of footers. The fields are public and the getters only read them, so either list
 * is null until set.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * One module of a module list page.
 */
public class ModuleListBean implements Serializable {
    public static final long serialVersionUID = -8258692485873431714L;
    public long id;
    public HeaderBean header;
    public List<ChannelItemBean> item;
    public List<FooterBean> footer;

    public long getId() {
        return id;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public List<ChannelItemBean> getItem() {
        return item;
    }

    public List<FooterBean> getFooter() {
        return footer;
    }
}
