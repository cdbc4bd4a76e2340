/*
 * Only a fixed serialVersionUID is declared, with no fields or accessors.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 电视栏目的自媒体中心
 */
public class TVColumnWemediaCenterBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
