/*
 * Holds a list of recommended entries of any type T, plus a map of all entries grouped under
 * string keys. Either may be null, since the class sets neither.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 地方站列表：推荐与按首字母分组的全部
 */
public class ProvinceList<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<T> recommend;
    private Map<String, List<T>> list;

    public List<T> getRecommend() {
        return recommend;
    }

    public Map<String, List<T>> getList() {
        return list;
    }
}
