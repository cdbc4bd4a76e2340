/*
 * Models the server's reply to an event report as nested classes: EventData holds one EventAction
 * and a sleep time, and the action carries a type, a staticId, a window and a banner. Both window
 * and banner point to an EventLinkInfo of type and url. All fields are public and have getters
 * only, and each class has its own serialVersionUID, so changing one affects reading serialized
 * data of that class alone.
 */
package com.tortemex.news2.bean.event;

import java.io.Serializable;

/**
 * What the server answers to a reported event: an action to show (a window or a banner),
 * and how long to wait before the next report.
 */
public class EventActionResponse implements Serializable {
    public static final long serialVersionUID = 3990985906498882207L;
    public EventData data;

    public EventData getData() {
        return data;
    }

    public static class EventData implements Serializable {
        public static final long serialVersionUID = -7281457947869232381L;
        public EventAction eventAction;
        /**
         * reportSleepSecond is a long that is 0 when never set; no unit conversion happens here.
         */
        public long reportSleepSecond;

        public EventAction getEventAction() {
            return eventAction;
        }

        public long getReportSleepSecond() {
            return reportSleepSecond;
        }
    }

    public static class EventAction implements Serializable {
        public static final long serialVersionUID = -3275805293779391434L;
        /**
         * actionType is a string, and nothing here ties it to which of win or banner is filled;
         * both may be set, or both null.
         */
        public String actionType;
        public String staticId;
        public EventWinInfo win;
        public EventBannerInfo banner;

        public String getActionType() {
            return actionType;
        }

        public String getStaticId() {
            return staticId;
        }

        public EventWinInfo getWin() {
            return win;
        }

        public EventBannerInfo getBanner() {
            return banner;
        }
    }

    public static class EventWinInfo implements Serializable {
        public static final long serialVersionUID = 7786471472715861672L;
        public String title;
        public String content;
        public String icon;
        public String button;
        public String img;
        /**
         * isAuth is an int in both EventWinInfo and EventBannerInfo, 0 when never set; its values
         * are not interpreted here.
         */
        public int isAuth;
        public EventLinkInfo link;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getButton() {
            return button;
        }

        public String getImg() {
            return img;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public EventLinkInfo getLink() {
            return link;
        }
    }

    public static class EventBannerInfo implements Serializable {
        public static final long serialVersionUID = 267502724812634862L;
        public String img;
        public int isAuth;
        public EventLinkInfo link;

        public String getImg() {
            return img;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public EventLinkInfo getLink() {
            return link;
        }
    }

    public static class EventLinkInfo implements Serializable {
        public static final long serialVersionUID = -3682103090231195387L;
        /**
         * EventLinkInfo is shared by window and banner, so a change to its fields affects both.
         */
        public String type;
        public String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
