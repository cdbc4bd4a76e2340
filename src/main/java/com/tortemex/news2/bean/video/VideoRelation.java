/*
 * An empty serializable bean with no field beyond its serialVersionUID.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;

public class VideoRelation implements Serializable {
    public static final long serialVersionUID = 5322531979844551001L;
}
