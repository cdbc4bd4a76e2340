/*
 * Sends real HTTP requests through the app's client to a local server and records how the typed
 * reward callback routes each answer. Recorder subclasses the callback: success and error store
 * their argument and set called, which request polls on. Its onResponse also sets answered after
 * the base handling, so a test can see that a response reached the callback even when neither
 * outcome method ran. The server answers /rule according to the v parameter, and a plain activity
 * is built before and destroyed after each test.
 */
package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.TypeReference;
import com.tortemex.news2.Await;
import com.tortemex.news2.reward_task.bean.BaseKtBean;
import com.tortemex.news2.reward_task.bean.TaskRuleData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localapi.LocalApiServer;
import okhttp3.Call;
import okhttp3.Response;
import unnamed.ActivityStack;
import unnamed.HttpClient;

/**
 * The typed reward callback that the reward pages' requests (simple earn, flip cards, easy earn,
 * the fixed withdraw task) answer through: which codes count as success, and what happens to an
 * answer that comes after the page is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpDataCallbackTest {
    private LocalApiServer server;
    private ActivityController<Activity> page;

    /**
     * Whichever outcome did not happen leaves its field null.
     */
    static class Recorder extends OkHttpDataCallback<TaskRuleData> {
        TaskRuleData data;
        String error;
        boolean called;
        /**
         * Volatile because the HTTP client's thread writes it while the test thread polls it.
         */
        volatile boolean answered;

        Recorder(Lifecycle lifecycle) {
            // The TypeReference keeps the full BaseKtBean<TaskRuleData> type so the wrapper is
            // parsed with a typed data field; the tests pass either null or a registry as the
            // lifecycle.
            super(new TypeReference<BaseKtBean<TaskRuleData>>() {}, lifecycle);
        }

        @Override
        public void onSuccess(TaskRuleData data) {
            this.data = data;
            called = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            called = true;
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The base handling runs first, so answered turns true only after the callback's own
            // processing has returned.
            super.onResponse(call, response);
            answered = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        ActivityStack.getInstance().attach(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup();
        // Three answers keyed by v: code 200001 and code 1 with data, code 500 with only a
        // message; v=none has no answer registered.
        server.put("/rule", "v=ok", "{\"code\":200001,\"data\":{\"title\":\"t1\",\"content\":\"c1\"}}");
        server.put("/rule", "v=one", "{\"code\":1,\"data\":{\"title\":\"t2\"}}");
        server.put("/rule", "v=busy", "{\"code\":500,\"message\":\"busy\"}");
    }

    @After
    public void tearDown() {
        page.destroy();
        server.stop();
    }

    /**
     * Blocks until one of the two outcome methods has run; with a null lifecycle the callback is
     * tied to no page.
     */
    private Recorder request(String query, Lifecycle lifecycle) throws InterruptedException {
        Recorder recorder = new Recorder(lifecycle);
        HttpClient.getInstance().get(server.baseUrl() + "/rule?" + query, recorder);
        Await.until(() -> recorder.called);
        return recorder;
    }

    @Test
    public void codes200001And1DeliverTheDataAndOthersTheServerMessage() throws Exception {
        Recorder ok = request("v=ok", null);
        assertEquals("t1", ok.data.getTitle());
        assertNull(ok.error);

        assertEquals("t2", request("v=one", null).data.getTitle());

        Recorder busy = request("v=busy", null);
        assertNull(busy.data);
        assertEquals("busy", busy.error);

        // A query with no registered answer still ends in a callback, with no data.
        Recorder missing = request("v=none", null);
        assertTrue(missing.called);
        assertNull(missing.data);
    }

    @Test
    public void anAnswerAfterTheLifecycleIsDestroyedIsDropped() throws Exception {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        // The anonymous owner's registry is read back through getLifecycle so the test can drive
        // its state.
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        registry.setCurrentState(Lifecycle.State.RESUMED);
        Recorder recorder = new Recorder(registry);
        // Destroyed after the callback is made and before the request is sent.
        registry.setCurrentState(Lifecycle.State.DESTROYED);

        HttpClient.getInstance().get(server.baseUrl() + "/rule?v=ok", recorder);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to ten seconds for the response to reach onResponse.
        while (!recorder.answered && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(recorder.answered);
        // Idled so any delivery queued for the main thread has had its chance to run before the
        // callback is checked as not called.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.called);
    }
}
