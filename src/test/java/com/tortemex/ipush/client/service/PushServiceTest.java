/*
 * Robolectric tests of the push service, with a local API server for the app's requests and the
 * push host pointed at this machine. Messages are fed straight to the service thread's event
 * handler or to the service's onPushData, and the results are checked in the broadcasts the app
 * records and in the push preferences. The heartbeat is driven through the service binder, with
 * the saved heartbeat flag set by hand. The connectivity receiver is checked against the saved
 * service state and the push switch.
 */
package com.tortemex.ipush.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tortemex.ipush.client.receiver.PushReceiver;
import com.tortemex.news2.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localapi.LocalApiServer;

import unnamed.ActivityStack;
import unnamed.DataEvent;
import unnamed.DeviceStateUtil;
import unnamed.PreferenceStore;
import unnamed.PushMessage;
import unnamed.PushPrefs;
import unnamed.PushReporter;
import unnamed.PushServiceThread;

/**
 * The app's own push service: a message from the push server goes out to the app as a broadcast,
 * the heartbeat restarts a connection the server stopped answering, and the receivers start the
 * service only while push is on and not stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Application app;
    private PushService service;
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh local API server, and Config points the app's requests at its
        // base URL.
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        // No push server runs in the tests: connections go to this machine and are refused.
        System.setProperty(PushPrefs.HOST_PROPERTY, "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().attach(app);
        // create() runs the service's onCreate, and tearDown calls onDestroy on this same
        // instance.
        service = Robolectric.buildService(PushService.class).create().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop();
        // Clearing the property keeps the host override from reaching other tests run in the same
        // process.
        System.clearProperty(PushPrefs.HOST_PROPERTY);
    }

    @Test
    public void aPushedMessageIsBroadcastToTheApp() {
        PushMessage pm = new PushMessage();
        pm.setPushId(7L);
        pm.setSendType((byte) 2);
        pm.setContent("{\"title\":\"t\",\"feedback\":\"f1\"}");
        pm.setData("com.ifext.newvideo");
        // The DataEvent goes through the thread's handleEvent directly, with no socket involved;
        // send type 2 is the type that comes out as a broadcast here.
        new PushServiceThread(service).handleEvent(new DataEvent(pm, null));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the most recent broadcast, since others may have been recorded before this
        // message.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED", intent.getAction());
        // The push id 7L arrives as the string extra "7".
        assertEquals("7", intent.getStringExtra("MsgId"));
        assertEquals("com.ifext.newvideo", intent.getStringExtra("AppId"));
        assertEquals("{\"title\":\"t\",\"feedback\":\"f1\"}", intent.getStringExtra("Msg"));
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), intent.getPackage());
    }

    @Test
    public void onlyMessageTypesOneToThreeAreHandled() {
        int before = shadowOf(app).getBroadcastIntents().size();
        PushMessage analysis = new PushMessage();
        analysis.setPushId(8L);
        // Send type 1 is stored rather than broadcast: its content ends up under analysis_msg in
        // the push preferences.
        analysis.setSendType((byte) 1);
        analysis.setContent("{\"a\":1}");
        service.onPushData(analysis);
        PushMessage unknown = new PushMessage();
        // Type 9 lies outside 1 to 3, so it is dropped with no broadcast and nothing stored.
        unknown.setSendType((byte) 9);
        service.onPushData(unknown);

        // The broadcast count is compared with the count taken before both messages, so neither
        // message may have added one.
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
        assertEquals("{\"a\":1}", PushPrefs.prefs(app).getString("analysis_msg", null));
    }

    @Test
    public void aHeartbeatNobodyAnsweredRestartsTheConnection() throws Exception {
        // From state init, the heartbeat starts a new connection thread and keeps it in
        // dataClient.
        service.state = PushService.State.init;
        service.binder.heartBeat();
        PushServiceThread first = service.dataClient;
        assertNotNull(first);
        // Waits up to 5 s for that thread to finish before the state and flag are changed for the
        // next step.
        first.join(5000);

        // The last tick got no answer (flag 1): the thread is replaced and the flag reset.
        service.state = PushService.State.running;
        // Flag 1 marks a heartbeat that was sent and not answered.
        PushPrefs.setHeartBeatFlag(app, 1);
        service.binder.heartBeat();
        assertNotSame(first, service.dataClient);
        assertEquals(0, PushPrefs.getHeartBeatFlag(app));
        service.dataClient.join(5000);

        // An answered tick (flag 0) only sends the next heartbeat and waits for its answer.
        service.state = PushService.State.running;
        PushServiceThread second = service.dataClient;
        service.binder.heartBeat();
        assertSame(second, service.dataClient);
        // Flag 1 now means this tick's heartbeat is out. If no answer resets it, the next tick
        // replaces the connection as in the step above.
        assertEquals(1, PushPrefs.getHeartBeatFlag(app));
    }

    @Test
    public void receiversStartTheServiceOnlyWhilePushIsOnAndNotStopped() {
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Push is switched on, but stop() saves the state stopped, so the receiver must still
        // start nothing.
        PreferenceStore.getInstance().putBoolean(DeviceStateUtil.KEY_PUSH_ON, true);
        new PushReporter("ipush").stop(app);
        assertEquals(PushService.State.stopped, PushPrefs.getServiceState(app));
        // Drains the queue of started services, so that afterwards only what the receiver starts
        // is seen.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what earlier steps started
        }
        new PushReceiver().onReceive(app, connectivity);
        assertNull(shadowOf(app).getNextStartedService());

        // With the saved state cleared but push switched off, the receiver again starts nothing.
        PushPrefs.setServiceState(app, null);
        PreferenceStore.getInstance().putBoolean(DeviceStateUtil.KEY_PUSH_ON, false);
        new PushReceiver().onReceive(app, connectivity);
        assertNull(shadowOf(app).getNextStartedService());

        // With push on and no stop saved, the receiver starts the service with the restart order
        // in the OT extra.
        PreferenceStore.getInstance().putBoolean(DeviceStateUtil.KEY_PUSH_ON, true);
        new PushReceiver().onReceive(app, connectivity);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART", started.getStringExtra("OT"));
    }
}
