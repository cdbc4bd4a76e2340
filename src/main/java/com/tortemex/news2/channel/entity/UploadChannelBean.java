/*
 * Declares no fields besides serialVersionUID, so instances carry no data.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;

public class UploadChannelBean implements Serializable {
    public static final long serialVersionUID = 8973813543108557063L;
}
