package com.tortemex.news2.channel.entity;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio channel: its banner and navigation, and where the guess list stands. It is one page
 * whose headers are all its content, so it brings no list items of its own.
 */
public class AudioChannelBean implements PageEntity, Serializable {
    public static final long serialVersionUID = 1056169051205646090L;
    public AudioChannelBaseBean audioData;
    public String guessListStaticPosition;

    @Override
    public int getPageSum() {
        return 1;
    }

    @Override
    public List<?> getData() {
        return new ArrayList<>();
    }

    public static class AudioChannelBaseBean implements Serializable {
        public static final long serialVersionUID = 1846858133455511311L;
        public ChannelListUnit banner;
        public ChannelListUnit nav;
    }
}
