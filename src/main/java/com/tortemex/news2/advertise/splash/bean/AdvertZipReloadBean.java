/*
 * Serializable type with only its serial version id, no fields.
 */
package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;

public class AdvertZipReloadBean implements Serializable {
    public static final long serialVersionUID = -2710325979879244732L;
}
