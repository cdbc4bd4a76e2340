package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tortemex.news2.Config;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import localapi.LocalApiServer;

import unnamed.IntentRouter;
import unnamed.UserManager;

/** The web subject job: a subject link opens its page, and a signed-in user's reply goes to the page's script. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {
    private LocalApiServer server;
    private ActivityController<SubjectActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(new File("stubs/localapi/data"));
        Config.setHost(server.baseUrl());
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        server.stop();
        Config.setHost(null);
    }

    @Test
    public void aSubjectLinkLoadsItsPageAndAReplyIsHandedToThePageScript() throws Exception {
        Extension link = new Extension();
        link.setType("subject_detail");
        Bundle extras = new Bundle();
        extras.putString("URL", server.baseUrl() + "/subject/s1.html");
        extras.putString("subjectType", "subject_detail");
        assertTrue(IntentRouter.openWithBundle(RuntimeEnvironment.getApplication(), link, extras, 1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(SubjectActivity.class, next).setup();
        SubjectActivity page = controller.get();

        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/subject/s1.html"));
        assertEquals("回复", page.replyButton.getText().toString());

        page.replyButton.performClick();
        assertEquals(View.VISIBLE, page.commentPanel.getVisibility());
        page.commentEditText.setText("支持这个话题");
        page.submitCommentButton.performClick();
        String script = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(page.webView).getLastLoadedUrl();
            if (script.startsWith("javascript:")) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(script, script.contains("subject_callback('g9','Zhao'") && script.contains("'支持这个话题'"));
    }
}
