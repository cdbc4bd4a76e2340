/*
 * Maps a live programme guide as four nested levels: DataBean holds one ListBean, which pairs a
 * CurrentBean with a list of DateListBean days, each holding a list of periodBean slots with a
 * title and a time. All values are strings read through getters, so reaching a slot, as in
 * getData().getList().getDatelist().get(i).getPeriod(), needs a null check at every step.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 凤凰卫视直播栏目：日期与各日节目单
 */
public class PhoenixTvColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private CurrentBean current;
            private List<DateListBean> datelist;

            public CurrentBean getCurrent() {
                return current;
            }

            public List<DateListBean> getDatelist() {
                return datelist;
            }

            public static class CurrentBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String date;
                /**
                 * index is kept as a String, not an int, so any numeric use needs parsing first.
                 */
                private String index;

                public String getDate() {
                    return date;
                }

                public String getIndex() {
                    return index;
                }
            }

            public static class DateListBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * day and name are two separate strings per date; neither is parsed here.
                 */
                private String day;
                private String name;
                private List<periodBean> period;

                public String getDay() {
                    return day;
                }

                public String getName() {
                    return name;
                }

                public List<periodBean> getPeriod() {
                    return period;
                }

                /**
                 * Element type of DateListBean.period, despite its lower-case name; each entry is
                 * one slot with a title and a time string.
                 */
                public static class periodBean implements Serializable {
                    private static final long serialVersionUID = 1L;
                    private String title;
                    private String time;

                    public String getTitle() {
                        return title;
                    }

                    public String getTime() {
                        return time;
                    }
                }
            }
        }
    }
}
