/*
 * Serializable type with no state beyond its serial version id.
 */
package com.tortemex.news2.push;

import java.io.Serializable;

public class IPushBean implements Serializable {
    public static final long serialVersionUID = -4819394844645199983L;
}
