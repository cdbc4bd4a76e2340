package com.tortemex.news2.search.bean;

public class SearchHotBean {
}
