package com.tortemex.news2.share;

import java.io.Serializable;

/**
 * The values of an article that a share carries along.
 */
public class SyncShareParamBean implements Serializable {
    public static final long serialVersionUID = -1081568103886405460L;
    public String id;
    public String type;
    public String title;
    public String thumbnail;
    public String url;
}
