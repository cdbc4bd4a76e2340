package com.tortemex.news2;

public class NotificationInfo {

    public static class Builder {
    }

    public static class NotifyChannel {
    }
}
