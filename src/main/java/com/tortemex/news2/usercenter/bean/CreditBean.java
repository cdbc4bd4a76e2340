/*
 * Holds no fields beyond its serial version, so a serialized instance carries no data.
 */
package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;

public class CreditBean implements Serializable {
    public static final long serialVersionUID = -4998895946469223318L;
}
