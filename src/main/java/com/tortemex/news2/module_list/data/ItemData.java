package com.tortemex.news2.module_list.data;

import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

import unnamed.ItemTypeProvider;

/**
 * One row of a module list: the bean it shows, and the module it belongs to. Rows of one module
 * share a module id; the module's header row and footer rows are flagged.
 */
public class ItemData<T extends BaseItemAttribute> implements ItemTypeProvider, Serializable {
    public static final long serialVersionUID = -3322561817423093345L;
    public T data;
    public long moduleId;
    public boolean moduleHeader;
    public boolean moduleFooter;
    public List<FooterBean> itemFooters;

    public ItemData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * The row shows as its bean does; a row without a bean has type 0.
     */
    @Override
    public int getItemAdapterType() {
        return data == null ? 0 : data.getItemAdapterType();
    }

    /**
     * The statistic position of the channel row this row shows; null for other rows.
     */
    public String getStatisticPosition() {
        return data instanceof ChannelItemBean ? ((ChannelItemBean) data).getStatisticPosition() : null;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isModuleHeader() {
        return moduleHeader;
    }

    public void setModuleHeader(boolean moduleHeader) {
        this.moduleHeader = moduleHeader;
    }

    public boolean isModuleFooter() {
        return moduleFooter;
    }

    public void setModuleFooter(boolean moduleFooter) {
        this.moduleFooter = moduleFooter;
    }

    public List<FooterBean> getItemFooters() {
        return itemFooters;
    }

    public void setItemFooters(List<FooterBean> itemFooters) {
        this.itemFooters = itemFooters;
    }
}
