package com.tortemex.news2.search.bean;

public class SearchHotListUnit {

    public static class AggregateConfig {
    }

    public static class ExclusiveConfig {
    }
}
