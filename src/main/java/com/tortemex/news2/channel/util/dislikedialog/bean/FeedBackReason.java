/*
 * Serializable type that declares no state of its own, only its serialization version.
 */
package com.tortemex.news2.channel.util.dislikedialog.bean;

import java.io.Serializable;

public class FeedBackReason implements Serializable {
    public static final long serialVersionUID = -6039708396808155375L;
}
