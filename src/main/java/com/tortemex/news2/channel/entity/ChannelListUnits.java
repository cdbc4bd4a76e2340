package com.tortemex.news2.channel.entity;

import com.jaltavia.form.PageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A channel list response: the array of its units. Besides the units it keeps what the channel
 * screens record on it, so that a cached list brings them back: how often the list was refreshed
 * by pulling down, the last ad id seen then, and whether it was loaded ahead of time.
 */
public class ChannelListUnits extends ArrayList<ChannelListUnit> implements PageEntity {
    public static final long serialVersionUID = -2205745380569612236L;
    public int downRefreshTime;
    public String lastDownAdvId;
    public boolean preloadData;
    public boolean downPreloadData;
    public boolean hasHeadView;

    /**
     * The first unit of the given type (case ignored), or null.
     */
    public ChannelListUnit getUnit(String type) {
        for (ChannelListUnit unit : this) {
            if (unit != null && type.equalsIgnoreCase(unit.getType())) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Drops the empty units and the empty items, and notes whether a focus unit with items is
     * left to show as the head view.
     */
    public void checkData() {
        hasHeadView = false;
        Iterator<ChannelListUnit> iterator = iterator();
        while (iterator.hasNext()) {
            ChannelListUnit unit = iterator.next();
            if (unit == null) {
                iterator.remove();
                continue;
            }
            if (unit.item != null) {
                unit.item.removeAll(Collections.singleton(null));
            }
            boolean isFocus = "focus".equalsIgnoreCase(unit.getType()) || "focushot".equalsIgnoreCase(unit.getType());
            if (isFocus && unit.item != null && !unit.item.isEmpty()) {
                hasHeadView = true;
            }
        }
    }

    public boolean isHasHeadView() {
        return hasHeadView;
    }

    /**
     * The "channel" unit, which holds the square's zones.
     */
    public ChannelListUnit getChannelUnit() {
        return getUnit("channel");
    }

    /**
     * The page count the "list" unit gives; 0 without one.
     */
    @Override
    public int getPageSum() {
        ChannelListUnit unit = getUnit("list");
        return unit == null ? 0 : unit.getTotalPage();
    }

    /**
     * The rows of the "list" unit; empty when there are none.
     */
    @Override
    public List<ChannelItemBean> getData() {
        ChannelListUnit unit = getUnit("list");
        return unit == null || unit.getItem() == null ? new ArrayList<ChannelItemBean>() : unit.getItem();
    }

    public ChannelListUnit.AggregateConfig getListConfig() {
        ChannelListUnit unit = getUnit("list");
        return unit == null ? null : unit.getListConfig();
    }

    public ChannelListUnit.AggregateConfig getRecomConfig() {
        ChannelListUnit unit = getUnit("recommendlist");
        return unit == null ? null : unit.getListConfig();
    }

    public List<ChannelItemBean> getRecomList() {
        ChannelListUnit unit = getUnit("recommendlist");
        return unit == null ? null : unit.getItem();
    }

    public ChannelListUnit getHotWordUnit() {
        return getUnit("hotword");
    }

    public ChannelListUnit getNewHotWordUnit() {
        return getUnit("newhotword");
    }

    public ChannelListUnit getSoleColumListUnit() {
        return getUnit("solecolumnlist");
    }

    public ChannelListUnit getThemeListUnit() {
        return getUnit("theme_list");
    }

    /**
     * Whether the list config asks for the check-news button.
     */
    public boolean showCheckNews() {
        ChannelListUnit.AggregateConfig config = getListConfig();
        return config != null && "1".equals(config.showCheckNews);
    }

    public int getDownRefreshTime() {
        return downRefreshTime;
    }

    public void initDownRefreshTime(int downRefreshTime) {
        this.downRefreshTime = downRefreshTime;
    }

    public void resetDownRefreshTime() {
        this.downRefreshTime = 0;
    }

    public String getLastDownAdvId() {
        return lastDownAdvId;
    }

    public void recordLastDownAdvId(String lastDownAdvId) {
        this.lastDownAdvId = lastDownAdvId;
    }

    public boolean isPreloadData() {
        return preloadData;
    }

    public void setPreloadData(boolean preloadData) {
        this.preloadData = preloadData;
    }

    public boolean isDownPreloadData() {
        return downPreloadData;
    }

    /**
     * Marks the units as loaded ahead of time by pulling down.
     */
    public void setIsDownPreloadData() {
        this.preloadData = true;
        this.downPreloadData = true;
    }
}
