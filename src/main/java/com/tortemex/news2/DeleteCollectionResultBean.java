package com.tortemex.news2;

public class DeleteCollectionResultBean {
}
