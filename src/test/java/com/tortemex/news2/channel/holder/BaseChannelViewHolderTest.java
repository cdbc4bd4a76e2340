/*
 * Inflates the talk row layout under Robolectric and checks that building a holder wires its
 * views. It then drives a minimal BaseChannelAdapter through attach, detach and recycle and
 * records which holder hooks fire and in what order. RecordingHolder calls super before recording
 * in every hook, so the record shows the base class's own dispatch.
 */
package com.tortemex.news2.channel.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;
import com.tortemex.news2.module_list.data.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseChannelAdapter;

/**
 * Feed rows: a row holder finds its views when it is made from its layout, and the list adapter's
 * attach, detach and reuse calls reach whichever hook name the holder overrides.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseChannelViewHolderTest {

    /** A row that overrides the hook names that the program's holders use. */
    static class RecordingHolder extends BaseChannelViewHolder {
        /**
         * Hook names in call order; the whole list is compared with the expected one, so a
         * missing, extra or reordered call fails the test.
         */
        final List<String> calls = new ArrayList<>();
        View found;

        RecordingHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // Because found has no initialiser, a value stored here while super(itemView) is still
            // running survives the subclass's field initialisation.
            found = view.findViewById(R.id.channel_title);
        }

        @Override
        public void onAttached() {
            // Super first, so the base behaviour runs before the call is recorded.
            super.onAttached();
            calls.add("attached");
        }

        @Override
        public void onShow() {
            super.onShow();
            calls.add("show");
        }

        @Override
        public void onDetach() {
            super.onDetach();
            calls.add("detach");
        }

        @Override
        public void recycle() {
            super.recycle();
            calls.add("recycle");
        }

        @Override
        public void onRecycle() {
            super.onRecycle();
            calls.add("onRecycle");
        }
    }

    /**
     * Only the base class's attach, detach and recycle callbacks are used; the test hands holders
     * in directly, so creating one is never expected.
     */
    static class Adapter extends BaseChannelAdapter<ItemData> {
        @Override
        public void bindItemView(View itemView, BaseChannelViewHolder holder, int position) {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            throw new UnsupportedOperationException();
        }
    }

    private View inflate(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated against a parent for its layout params, but not attached to it.
        return LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
    }

    @Test
    public void talkRowFindsItsViews() {
        View row = inflate(R.layout.talk_item_layout);
        TalkListViewHolder holder = new TalkListViewHolder(row);
        assertNotNull(holder.channelTitle);
        assertSame(row.findViewById(R.id.pk_layout_container), holder.pkContainer);
    }

    @Test
    public void adapterCallsReachTheHolderHooks() {
        RecordingHolder holder = new RecordingHolder(inflate(R.layout.talk_item_layout));
        assertNotNull("bindViews hands on to initView", holder.found);

        Adapter adapter = new Adapter();
        adapter.onViewAttachedToWindow((RecyclerView.ViewHolder) holder);
        adapter.onViewDetachedFromWindow((RecyclerView.ViewHolder) holder);
        adapter.onViewRecycled((RecyclerView.ViewHolder) holder);

        // One attach gives show then attached, a detach gives detach, and a recycle gives
        // onRecycle then recycle.
        List<String> expected = new ArrayList<>();
        expected.add("show");
        expected.add("attached");
        expected.add("detach");
        expected.add("onRecycle");
        expected.add("recycle");
        assertEquals(expected, holder.calls);
    }
}
