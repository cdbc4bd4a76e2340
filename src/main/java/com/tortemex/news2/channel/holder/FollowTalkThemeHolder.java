/*
 * Holds a topic card made of a title, a load-more control and a nested RecyclerView. The views are
 * found in the constructor rather than in an initViews override, so the fields are set once
 * construction returns. recycle runs the superclass cleanup, then removes every scroll listener
 * added to the nested list.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ifext.newvideo.R;

/**
 * <br/><strong>文件名</strong> FollowTalkThemeHolder
 * <br/><strong>包名</strong> com.tortemex.news2.channel.holder
 * <br/><strong>功能描述</strong> 跟贴话题
 */
public class FollowTalkThemeHolder extends BaseChannelViewHolder {

    public TextView themeTitle;
    public View loadMoreButton;
    public RecyclerView talkList;

    public FollowTalkThemeHolder(View view) {
        super(view);
        themeTitle = (TextView) view.findViewById(R.id.follow_talk_theme_title);
        loadMoreButton = view.findViewById(R.id.follow_talk_theme_load_more_btn);
        talkList = (RecyclerView) view.findViewById(R.id.follow_talk_list);
    }

    @Override
    public void recycle() {
        super.recycle();
        // clearOnScrollListeners removes each listener registered through addOnScrollListener on
        // talkList, so listeners don't pile up across rebinds of a reused holder.
        talkList.clearOnScrollListeners();
    }
}
