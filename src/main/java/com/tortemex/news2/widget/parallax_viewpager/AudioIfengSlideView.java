package com.tortemex.news2.widget.parallax_viewpager;

import android.content.Context;

/**
 * The banner pictures at the head of the audio channel.
 */
public class AudioIfengSlideView extends SlideHeaderView {

    public AudioIfengSlideView(Context context) {
        super(context);
    }
}
