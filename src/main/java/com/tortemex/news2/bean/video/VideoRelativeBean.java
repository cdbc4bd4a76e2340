/*
 * Wraps the list of channel items related to a played video; the getter hands back the list
 * itself, which stays null when never set.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * The videos related to a played one.
 */
public class VideoRelativeBean implements Serializable {
    public static final long serialVersionUID = 6562924983136411079L;
    public List<ChannelItemBean> relativeVideoInfo;

    public List<ChannelItemBean> getRelativeVideoInfo() {
        return relativeVideoInfo;
    }
}
