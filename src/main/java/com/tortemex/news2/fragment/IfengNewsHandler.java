/*
 * Rotates the search keywords shown by an IfengNewsFragment on the Looper it is given, reading and
 * updating the keyword list, current index and roll count through static accessors on that
 * fragment. Each handled code 103 message queues the next one on the fragment's search handler
 * after Config.SEARCH_KEY_ROLL_INTERVAL. Rotation stops when the fragment is inactive, the screen
 * is off, the keyword list is null or the roll limit is passed.
 */
package com.tortemex.news2.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.SearchKeyWord;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.ScreenUtil;

@NBSInstrumented
public class IfengNewsHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler;
    public final IfengNewsFragment owner;

    public IfengNewsHandler(IfengNewsFragment owner, Looper looper) {
        super(looper);
        nbsHandler = new NBSRunnableInspect();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every return path calls sufRunMethod to close this preRunMethod bracket.
        NBSRunnableInstrumentation.preRunMethod(this);
        // Messages for an inactive fragment are dropped and not rescheduled.
        if (!IfengNewsFragment.isFragmentActive(owner)) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }

        // Message 103 shows the next search keyword and reschedules itself, at most 600 rounds
        if (msg.what == 103 && IfengNewsFragment.getSearchKeyWords(owner) != null && ScreenUtil.isScreenOn()) {
            // An index past the end wraps to 0; for example index 3 on a three-word list shows
            // word 0 and leaves the index at 1.
            if (IfengNewsFragment.getSearchKeyIndex(owner) >= IfengNewsFragment.getSearchKeyWords(owner).size()) {
                IfengNewsFragment.setSearchKeyIndex(owner, 0);
            }
            // Null entries and blank keys are not shown, but the index and roll count still
            // advance past them.
            if (!IfengNewsFragment.getSearchKeyWords(owner).isEmpty()
                    && IfengNewsFragment.getSearchKeyWords(owner).get(IfengNewsFragment.getSearchKeyIndex(owner)) != null
                    && !TextUtils.isEmpty(((SearchKeyWord) IfengNewsFragment.getSearchKeyWords(owner)
                    .get(IfengNewsFragment.getSearchKeyIndex(owner))).getSearchKey())) {
                IfengNewsFragment.showSearchKey(owner,
                        ((SearchKeyWord) IfengNewsFragment.getSearchKeyWords(owner).get(IfengNewsFragment.getSearchKeyIndex(owner)))
                        .getSearchKey());
            }
            IfengNewsFragment.setSearchKeyIndex(owner, IfengNewsFragment.getSearchKeyIndex(owner) + 1);
            IfengNewsFragment.increaseRollCount(owner);
            if (IfengNewsFragment.getRollCount(owner) > 600) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            IfengNewsFragment.getSearchHandler(owner).sendEmptyMessageDelayed(103, Config.SEARCH_KEY_ROLL_INTERVAL);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
