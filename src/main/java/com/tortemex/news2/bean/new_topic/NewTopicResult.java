package com.tortemex.news2.bean.new_topic;

public class NewTopicResult {
}
