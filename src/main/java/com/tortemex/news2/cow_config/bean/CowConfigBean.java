/*
 * An empty serializable type with a fixed version id and no fields.
 */
package com.tortemex.news2.cow_config.bean;

import java.io.Serializable;

public class CowConfigBean implements Serializable {
    public static final long serialVersionUID = -4411198418013948915L;
}
