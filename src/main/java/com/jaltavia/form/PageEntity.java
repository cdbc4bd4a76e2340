package com.jaltavia.form;

import java.util.List;

/**
 * One page of a paged answer: its items and how many pages there are.
 */
public interface PageEntity {

    int getPageSum();

    List<?> getData();
}
