package com.tortemex.news2.bean.module_list;

public class ShareInfoBean {
}
