/*
 * Drives the cast flow under Robolectric. Each test opens the device page through IntentRouter
 * with a video bundle, then waits for the page's texts. The tests check the receiver list, the
 * empty message, or a receiver reported later through the listener held by PlayerManager. The
 * first test sets the cast.devices property to the receiver names the search should find, and
 * tearDown clears it. tearDown also destroys both controllers, so no property or activity carries
 * into the next test. The control page can only be built after the device page, because the click
 * on a receiver row records the intent it is built from.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ifext.newvideo.R;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.BrowseListener;
import unnamed.IntentRouter;
import unnamed.PlayerManager;

/**
 * Casting a video to a TV (the video controller's cast button, route "tv_deep_link"): the page
 * lists the receivers that the cast SDK finds on the network (the stand-in's cast.devices), and
 * choosing one opens the control page (route "tv_deep_link_control") for that receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class LBDeviceActivityTest {
    /**
     * Robolectric's application is the context for routing, and its shadow records the activities
     * that are started, so each intent can be read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LBDeviceActivity> devices;
    private ActivityController<LBPlayerControlActivity> control;

    @After
    public void tearDown() {
        // The property is cleared first so that a later test that never sets it finds no
        // receivers, as the empty-state test expects.
        System.clearProperty("cast.devices");
        // Only the first test builds the control page, so in the other tests this is null and is
        // skipped.
        if (control != null) {
            control.destroy();
        }
        if (devices != null) {
            devices.destroy();
        }
    }

    /** Opens the device page the way the video controller's cast button does. */
    private ActivityController<LBDeviceActivity> openDevicePage(VideoInfo video) {
        Extension extension = new Extension();
        extension.setType("tv_deep_link");
        Bundle bundle = new Bundle();
        bundle.putString("dp_video_url", video.getUrl());
        bundle.putSerializable("dp_video_info", video);
        bundle.putString("dp_video_staticid", "v1");
        // A true result means the route was handled. Robolectric does not launch the intent; it
        // only records it, and the next line reads it back.
        assertTrue(IntentRouter.start(app, extension, 1, null, bundle));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LBDeviceActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the receiver search begins before the
        // controller is returned.
        return Robolectric.buildActivity(LBDeviceActivity.class, next).setup();
    }

    @Test
    public void theFoundReceiversAreListedAndChoosingOneOpensItsControls() throws Exception {
        // The names are comma-separated. The second, Bedroom TV, is the one later chosen at row
        // index 1.
        System.setProperty("cast.devices", "Living room TV,Bedroom TV");
        VideoInfo video = new VideoInfo();
        video.setTitle("Evening news");
        video.setUrl("http://127.0.0.1/v1.mp4");
        devices = openDevicePage(video);
        // Waiting for the last name means both rows are drawn. The assertion also requires that
        // the no-devices message is absent.
        List<String> shown = ShownTexts.await(devices.get(), "Bedroom TV");
        assertTrue(shown.toString(), shown.contains("Living room TV") && !shown.contains("没有搜索到设备，请刷新"));

        RecyclerView list = devices.get().findViewById(R.id.recycler_view);
        // Child 1 is the second laid-out row, which holds Bedroom TV when the list keeps the order
        // of the property.
        View row = list.getChildAt(1);
        row.findViewById(R.id.lb_device_layout_root).performClick();
        // Idling runs the click handler's posted work, so the start of the control page gets
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(devices.get()).getNextStartedActivity();
        assertEquals(LBPlayerControlActivity.class.getName(), next.getComponent().getClassName());

        control = Robolectric.buildActivity(LBPlayerControlActivity.class, next).setup();
        // The control page shows the chosen receiver after a device-name label, and also the video
        // title carried in the bundle.
        shown = ShownTexts.await(control.get(), "设备名称：Bedroom TV");
        assertTrue(shown.toString(), shown.contains("设备名称：Bedroom TV") && shown.contains("Evening news"));
    }

    @Test
    public void withNoReceiverOnTheNetworkThePageSaysSo() throws Exception {
        devices = openDevicePage(new VideoInfo());
        List<String> shown = ShownTexts.await(devices.get(), "没有搜索到设备，请刷新");
        assertTrue(shown.toString(), shown.contains("没有搜索到设备，请刷新"));
        // With nothing found, the page stays open instead of finishing.
        assertTrue(!devices.get().isFinishing());
    }

    @Test
    public void aReceiverFoundDuringTheSearchIsListedAndNothingCountsAsCast() throws Exception {
        devices = openDevicePage(new VideoInfo());
        // The cast SDK tells the listener the page handed to PlayerManager.
        Field callback = PlayerManager.class.getDeclaredField("browseCallback");
        // The field is private and static, so it is made accessible and read with get(null),
        // without an instance.
        callback.setAccessible(true);
        ((BrowseListener) callback.get(null)).onServiceFound(new LelinkServiceInfo("Study TV"));

        // The found receiver reaches the page through the main looper, so the looper is idled
        // before any check.
        shadowOf(Looper.getMainLooper()).idle();
        // Only finding a receiver must not raise the cast-success toast; casting starts only after
        // a receiver is chosen.
        assertFalse("投屏成功".equals(ShadowToast.getTextOfLatestToast()));
        List<String> shown = ShownTexts.await(devices.get(), "Study TV");
        assertTrue(shown.toString(), shown.contains("Study TV"));
    }
}
