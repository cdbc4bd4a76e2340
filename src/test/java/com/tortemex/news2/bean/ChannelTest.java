/*
 * Checks two contracts of Channel: equality and hash codes follow the id alone, so a list rebuilt
 * after editing still finds the open channel, and a Parcel round trip restores the fields that are
 * read back.
 */
package com.tortemex.news2.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void anEditedChannelListStillFindsTheCurrentChannelById() {
        Channel current = new Channel("视频", "https://api.example/video", "video");
        // The second entry shares only the id "video" with current, while its name and api differ,
        // so finding it at index 1 shows that equals ignores name and api.
        ArrayList<Channel> edited = new ArrayList<>(Arrays.asList(
                new Channel("推荐", "https://api.example/rcmd", "rcmd"),
                new Channel("视频频道", "https://api.example/video2", "video")));

        assertTrue(edited.contains(current));
        assertEquals(1, edited.indexOf(current));
        assertFalse(edited.contains(new Channel("local")));
        assertEquals(current.hashCode(), edited.get(1).hashCode());
    }

    @Test
    public void aChannelPassedThroughAParcelKeepsItsFields() {
        Channel channel = new Channel("北京", "https://api.example/local", "local_bj");
        channel.setType("local");
        channel.setFrom("guide");
        channel.setIsUpDown("1");
        channel.setShowNegativeFeedback(false);

        Parcel parcel = Parcel.obtain();
        channel.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end, so it must be rewound before the creator
        // reads the same bytes.
        parcel.setDataPosition(0);
        Channel copy = Channel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("local_bj", copy.getId());
        assertEquals("北京", copy.getName());
        assertEquals("https://api.example/local", copy.getApi());
        assertEquals("local", copy.getType());
        assertEquals("guide", copy.getFrom());
        assertFalse(copy.isShowNegativeFeedback());
        // A new Channel defaults to true, so the false read back proves the flag travelled through
        // the parcel.
        assertTrue(new Channel().isShowNegativeFeedback());
    }
}
