/*
 * A header row that shows the title of a recently played audio item and opens that item on tap.
 * bindPlayInfo stores the item and its channel and sets the title, and onClick uses the item's
 * link to navigate, passing the item along in a Bundle.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.ifext.newvideo.R;

import unnamed.ChannelNavigator;

public class AudioRecentPlayHeaderView extends FrameLayout implements View.OnClickListener {
    public TextView titleView;
    public AudioPlayInfoBean playInfo;
    public Channel channel;

    public AudioRecentPlayHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRecentPlayHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AudioRecentPlayHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated straight into this view, and the whole header, not just the title,
     * receives taps.
     */
    public void initView(Context context) {
        int layoutId = R.layout.audio_recent_play_layout;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(layoutId, this);
        titleView = (TextView) rootView.findViewById(R.id.txt_audio_title);
        this.setOnClickListener(this);
    }

    public void bindPlayInfo(AudioPlayInfoBean playInfo, Channel channel) {
        // A null item leaves the previous binding, and the title it showed, in place.
        if(titleView == null || playInfo == null) {
            return;
        }
        this.playInfo = playInfo;
        this.channel = channel;

        titleView.setText(playInfo.getAudioTitle());
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if(playInfo == null) {
            return;
        }

        Extension extension = playInfo.getLink();
        if(extension == null) {
            return;
        }

        // The statistics record gets the audio's static id, and the link's original type as its
        // page type.
        PageStatisticBean statisticBean = extension.getPageStatisticBean();
        statisticBean.setId(playInfo.getAudioStaticId());
        String originalType = extension.getType();
        statisticBean.setPtype(originalType);
        // The link's type is switched to "audioplay" only for the navigation call and restored
        // right after, since the same link object stays on the play item for later taps.
        extension.setType("audioplay");

        Bundle bundle = new Bundle();
        bundle.putSerializable("audioPlayBean", playInfo);

        ChannelNavigator.navigate(getContext(), extension, 0, channel, bundle);
        extension.setType(originalType);
    }
}
