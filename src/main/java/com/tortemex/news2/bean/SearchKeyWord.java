/*
 * Holds one search term: the word, the text shown for it, its type, an optional we-media id and
 * name, when it was searched, a searchForm code and a link Extension. searchKey, weMediaName and
 * link have getters only. Code here can therefore set the keyword, display, type, time and form
 * values but never those three.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 搜索热词 / 搜索历史
 */
public class SearchKeyWord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String searchKey;
    private String keyWord;
    private String showContent;
    private String type;
    private String weMediaId;
    private String weMediaName;
    private String searchTime;
    /**
     * searchForm is an int, so it reads 0 until setSearchForm is called.
     */
    private int searchForm;
    private Extension link;

    public String getSearchKey() {
        return searchKey;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeMediaId() {
        return weMediaId;
    }

    public void setWeMediaId(String weMediaId) {
        this.weMediaId = weMediaId;
    }

    public String getWeMediaName() {
        return weMediaName;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public int getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(int searchForm) {
        this.searchForm = searchForm;
    }

    public Extension getLink() {
        return link;
    }
}
