package com.jaltavia.form;

import java.util.List;

/**
 * One page of a paged answer whose getData() holds something else (SportListBean): its rows are
 * getPageData(). ListLoadableActivity hands them to the list as it does a PageEntity's data.
 */
public interface PageDataEntity {

    int getPageSum();

    List<?> getPageData();
}
