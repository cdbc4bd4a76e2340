/*
 * Holds one unit of a channel list as plain public fields, read mostly through getters. Only type
 * and listId have setters, so the other fields are filled by direct assignment or by something
 * that writes fields. ChannelListUnits finds a unit by comparing its type without regard to case,
 * then reads item, totalPage and listConfig from it, and its checkData strips null entries from
 * item. A unit serializes only if every object its fields reach is serializable, which is why both
 * nested classes implement Serializable too.
 */
package com.tortemex.news2.channel.entity;

import com.tortemex.news2.bean.LowerRightAdDataBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One unit of a channel list response: its type ("list", "focus", "top", "secondnav",
 * "fastmessage", ...) and its items, with the settings the server sends for it.
 */
public class ChannelListUnit implements Serializable {
    /**
     * Fixed version id; changing it makes previously serialized units fail to deserialize with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = 2356815617935346716L;
    public String type;
    public String title;
    public String listId;
    /**
     * May be null or hold null entries until ChannelListUnits.checkData removes the nulls;
     * ChannelListUnits.getData hands out an empty list in place of a null one.
     */
    public ArrayList<ChannelItemBean> item;
    /**
     * ChannelListUnits.getPageSum returns this from the "list" unit, and 0 when there is no such
     * unit.
     */
    public int totalPage;
    public int currentPage;
    public String listTypeStyle;
    /**
     * ChannelListUnits reads this field both for the "list" unit and for the "recommendlist" unit;
     * showCheckNews there treats only the exact string "1" in showCheckNews as on.
     */
    public AggregateConfig listConfig;
    public AggregateConfig chConfig;
    public Tip tip;
    public String aggregateChannelID;
    public String aggregateFollowId;
    public String aggregateIcon;
    public String aggregateTitle;
    public String aggregateThumbnail;
    public String aggregateShareThumbnail;
    public String aggregateShareUrl;
    public String autoJumpChannelID;
    public double autoUpCount;
    public String lastTotalDoc;
    public int syRetainOldNew;
    public ChannelItemBean floatAdData;
    public ChannelItemBean iconDownParticle;
    public ChannelItemBean insertAdData;
    public LowerRightAdDataBean lowerRightAdData;
    public ChannelItemBean downAdData;
    public ChannelItemBean loadingInfo;
    public ChannelItemBean promptMsg;
    public float downHideNews;
    public boolean hideFocusNav;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this unit.
     */
    public ArrayList<ChannelItemBean> getItem() {
        return item;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getListTypeStyle() {
        return listTypeStyle;
    }

    public AggregateConfig getListConfig() {
        return listConfig;
    }

    public AggregateConfig getChConfig() {
        return chConfig;
    }

    public Tip getTip() {
        return tip;
    }

    public String getAggregateChannelID() {
        return aggregateChannelID;
    }

    public String getAggregateFollowId() {
        return aggregateFollowId;
    }

    public String getAggregateIcon() {
        return aggregateIcon;
    }

    public String getAggregateTitle() {
        return aggregateTitle;
    }

    public String getAggregateThumbnail() {
        return aggregateThumbnail;
    }

    public String getAggregateShareThumbnail() {
        return aggregateShareThumbnail;
    }

    public String getAggregateShareUrl() {
        return aggregateShareUrl;
    }

    public String getAutoJumpChannelID() {
        return autoJumpChannelID;
    }

    public double getAutoUpCount() {
        return autoUpCount;
    }

    public String getLastTotalDoc() {
        return lastTotalDoc;
    }

    public int getSyRetainOldNew() {
        return syRetainOldNew;
    }

    public ChannelItemBean getFloatAdData() {
        return floatAdData;
    }

    public ChannelItemBean getIconDownParticle() {
        return iconDownParticle;
    }

    public ChannelItemBean getInsertAdData() {
        return insertAdData;
    }

    public LowerRightAdDataBean getLowerRightAdData() {
        return lowerRightAdData;
    }

    public ChannelItemBean getDownAdData() {
        return downAdData;
    }

    public ChannelItemBean getLoadingInfo() {
        return loadingInfo;
    }

    public ChannelItemBean getPromptMsg() {
        return promptMsg;
    }

    public float getDownHideNews() {
        return downHideNews;
    }

    /**
     * Named without the get or is prefix that the other accessors use.
     */
    public boolean hideFocusNav() {
        return hideFocusNav;
    }

    /**
     * Settings of a list or a channel: its section title, whether pulling down to refresh is
     * forbidden ("1"), whether short videos play on by themselves ("1"), and whether the
     * check-news button shows ("1").
     */
    public static class AggregateConfig implements Serializable {
        public static final long serialVersionUID = -4301786391858462915L;
        public String title;
        /**
         * These flags are strings, not booleans; compare them as "1".equals(value), as
         * showCheckNews does, which also copes with a null field.
         */
        public String forbidDown;
        public String shortVideoPlayMode;
        public String showCheckNews;
    }

    /**
     * The hint shown above the recommended rows: its text and icon.
     */
    public static class Tip implements Serializable {
        public static final long serialVersionUID = 7130484569474203938L;
        public String text;
        public String icon;

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
}
