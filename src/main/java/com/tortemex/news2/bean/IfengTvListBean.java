/*
 * Maps one page of a programme list together with its column config, and implements PageEntity so
 * a paged list can consume it. The JSON data object lands in data_2, whose ChConfigBean and
 * Schedule describe the column while getData unwraps its ChannelItemBean list for paging.
 */
package com.tortemex.news2.bean;

import com.google.gson.annotations.SerializedName;
import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 凤凰卫视栏目页：栏目配置与节目列表
 */
public class IfengTvListBean implements Serializable, PageEntity {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so it reads 0 when the answer omits it.
     */
    private int code;
    private String msg;
    @SerializedName("data") private IfengTvData data_2;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public IfengTvData getData_2() {
        return data_2;
    }

    /**
     * The programmes of this page, null without data.
     */
    public List<ChannelItemBean> getData() {
        // Also null when data is present but holds no list.
        return data_2 == null ? null : data_2.getList();
    }

    /** The answer gives no page count: the list asks on until a page comes back empty. */
    public int getPageSum() {
        // Integer.MAX_VALUE is 2147483647, so any page index stays below it.
        return Integer.MAX_VALUE;
    }

    public static class IfengTvData implements Serializable {
        private static final long serialVersionUID = 1L;
        private ChConfigBean chConfig;
        private List<ChannelItemBean> list;

        public ChConfigBean getChConfig() {
            return chConfig;
        }

        public List<ChannelItemBean> getList() {
            return list;
        }

        /**
         * Column settings: display name, staticId, followid, intro text, a background image and a
         * Schedule of years.
         */
        public static class ChConfigBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String chname;
            private String staticId;
            private String followid;
            private String intro;
            private String backgroundImg;
            private Schedule schedule;

            public String getChname() {
                return chname;
            }

            public String getStaticId() {
                return staticId;
            }

            public String getFollowid() {
                return followid;
            }

            public String getIntro() {
                return intro;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public Schedule getSchedule() {
                return schedule;
            }
        }

        /**
         * year lists selectable years as strings; currentYear is a separate string and is not
         * checked to be in that list.
         */
        public static class Schedule implements Serializable {
            private static final long serialVersionUID = 1L;
            private List<String> year;
            private String currentYear;

            public List<String> getYear() {
                return year;
            }

            public String getCurrentYear() {
                return currentYear;
            }
        }
    }
}
