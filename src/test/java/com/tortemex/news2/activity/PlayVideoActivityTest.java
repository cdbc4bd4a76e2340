package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The plain player that a cached video, a subject page's video link or a web page opens: its
 * start reaches the player screen, which queues the address it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void startingThePlayerOpensItWithTheAddress() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoActivity.startActivity(from, "v1", "一段视频", "file:///cache/v1.mp4");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started).setup().get();
        assertFalse(player.isFinishing());
        assertEquals("file:///cache/v1.mp4", player.playerLayout.getOriginVideoInfo().getUrl());
    }
}
