package com.tortemex.news2.bean.event;

public class EventActionResponse {

    public static class EventAction {
    }

    public static class EventBannerInfo {
    }

    public static class EventData {
    }

    public static class EventLinkInfo {
    }

    public static class EventWinInfo {
    }
}
