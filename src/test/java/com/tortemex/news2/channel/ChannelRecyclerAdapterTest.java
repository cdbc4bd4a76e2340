package com.tortemex.news2.channel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's news list: each item is drawn by the presenter its style names, and an item of an
 * unknown style as a plain news row with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRecyclerAdapterTest {

    private static ChannelItemBean item(String title, String view) {
        ChannelItemBean bean = new ChannelItemBean();
        bean.title = title;
        if (view != null) {
            bean.style = new ChannelStyle();
            bean.style.setView(view);
        }
        return bean;
    }

    @Test
    public void itemsGetTheRowOfTheirStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelRecyclerAdapter adapter = new ChannelRecyclerAdapter(activity, new Channel("要闻", "", "news"), null);
        List<ChannelItemBean> items = new ArrayList<>();
        items.add(item("plain", "titleimg"));
        items.add(item("slides", "slideimg"));
        items.add(item("unknown", "somethingnew"));
        adapter.setItems(items);

        assertEquals(ChannelRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(0));
        assertEquals(ChannelRecyclerAdapter.TYPE_SLIDE_IMG, adapter.getItemViewType(1));
        assertEquals(ChannelRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(2));

        BaseChannelViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(2));
        adapter.bindItemView(holder.itemView, holder, 2, new ArrayList<>());
        assertEquals("unknown", ((NormalChannelViewHolder2) holder).leftText.getText().toString());
    }
}
