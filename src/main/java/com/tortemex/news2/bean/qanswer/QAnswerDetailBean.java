package com.tortemex.news2.bean.qanswer;

public class QAnswerDetailBean {
}
