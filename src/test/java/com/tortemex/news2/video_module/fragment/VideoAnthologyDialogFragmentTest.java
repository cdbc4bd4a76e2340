/*
 * Builds a VideoInfo from inline JSON with two seasons: s1 with three episodes, which is playing,
 * and s2 with one. It binds that info into a VideoCollectionDetailInfoBarItem inside a bare
 * activity and opens the picker from the bar's episode count. The bar's callback records the
 * position, the vid and whether the episode belongs to the playing season; the picker is looked up
 * by its fragment tag. Picking from the playing season leaves the picker open, while picking after
 * switching to the second season's tab closes it.
 */
package com.tortemex.news2.video_module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.video.VideoCollectionDetailInfoBarItem;
import com.ifext.newvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode picker of a video collection: the collection bar's episode count opens it, it shows
 * the playing season's episodes, and a chosen episode reaches the video page; one from another
 * season closes the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnthologyDialogFragmentTest {
    /**
     * Builds one episode object: its title and number come from n, its length is fixed, and its
     * link is a phvideo link to vid.
     */
    private static String episode(String vid, String n) {
        return "{\"title\":\"第" + n + "集 标题\",\"episode\":\"" + n + "\",\"videoLength\":\"01:00\","
                + "\"style\":{\"view\":\"phvideo\"},\"link\":{\"type\":\"phvideo\",\"vid\":\"" + vid + "\"}}";
    }

    @Test
    public void aChosenEpisodeReachesTheVideoPage() {
        // crowdId s1 equals the first season's id, which the ownSeason flags below treat as the
        // playing season; only that season has an episodes count.
        VideoInfo video = new Gson().fromJson("{\"wemediaId\":\"wm1\",\"wemediaName\":\"合集\",\"crowdId\":\"s1\","
                + "\"videoAnthologies\":[{\"id\":\"s1\",\"title\":\"第一季\",\"episodes\":\"全3集\",\"gylist\":["
                + episode("v1", "1") + "," + episode("v2", "2") + "," + episode("v3", "3") + "]},"
                + "{\"id\":\"s2\",\"title\":\"第二季\",\"gylist\":[" + episode("v4", "1") + "]}]}", VideoInfo.class);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        VideoCollectionDetailInfoBarItem bar = new VideoCollectionDetailInfoBarItem(page);
        page.setContentView(bar.getItemView());
        // The callback flattens each choice to position:vid:ownSeason.
        bar.setData(video, new Channel("视频", "", "V"), (position, bean, ownSeason) ->
                chosen.add(position + ":" + bean.getLink().getVid() + ":" + ownSeason), 0, 0);

        bar.getItemView().findViewById(R.id.txt_collection_anthology_num).performClick();
        // The picker is added by a posted transaction, so the looper runs before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        VideoAnthologyDialogFragment picker = (VideoAnthologyDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(VideoAnthologyDialogFragment.Companion.getFragmentTag());
        assertNotNull(picker);
        View window = picker.getDialog().getWindow().getDecorView();
        List<String> shown = ShownTexts.of(window);
        assertTrue(shown.toString(), shown.containsAll(List.of("第一季", "第二季", "第1集 标题", "第3集 标题")));

        RecyclerView episodes = window.findViewById(R.id.rv_video_anthology);
        // Position 1 of the first season is v2, giving the record 1:v2:true.
        episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_video_anthology).performClick();
        assertEquals(List.of("1:v2:true"), chosen);
        // A choice from the playing season keeps the picker added.
        assertTrue(picker.isAdded());

        // Another season's episode closes the picker.
        ViewGroup tabs = window.findViewById(R.id.anthology_container);
        // Child 1 of the tab container is the second season.
        tabs.getChildAt(1).performClick();
        ShownTexts.of(window);
        // Position 0 now holds the second season's only episode, v4, recorded with ownSeason
        // false.
        episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_video_anthology).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1:v2:true", "0:v4:false"), chosen);
        // The tag no longer resolves and the fragment is detached, so the choice from the other
        // season dismissed the picker.
        assertNull(page.getSupportFragmentManager().findFragmentByTag(VideoAnthologyDialogFragment.Companion.getFragmentTag()));
        assertFalse(picker.isAdded());
    }
}
