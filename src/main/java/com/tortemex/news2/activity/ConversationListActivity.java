package com.tortemex.news2.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.Config;
import com.tortemex.news2.fragment.UserMsgCommentFragment;
import com.tortemex.news2.fragment.UserMsgLikeFragment;
import com.tortemex.news2.fragment.UserSysMsgFragment;

/**
 * The message centre: tabs for the replies to the user's comments, the likes, and the system
 * notices, each a list fragment. The replies tab carries a dot while there are unread replies, and
 * its page opens a tapped reply's thread over this screen.
 */
public class ConversationListActivity extends BaseFragmentActivity {
    public static final String[] TAB_TITLES = {"评论", "赞", "通知"};

    public final TextView[] tabs = new TextView[TAB_TITLES.length];
    public final Fragment[] pages = new Fragment[TAB_TITLES.length];
    public View replyBadge;
    public FrameLayout pageContainer;
    public int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(this);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            FrameLayout tabFrame = new FrameLayout(this);
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> showTab(index));
            tabFrame.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i == 0) {
                replyBadge = new View(this);
                int size = (int) (6 * getResources().getDisplayMetrics().density);
                replyBadge.setBackgroundColor(0xFFF54343);
                tabFrame.addView(replyBadge, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            tabs[i] = tab;
            tabBar.addView(tabFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        pageContainer = new FrameLayout(this);
        pageContainer.setId(View.generateViewId());
        root.addView(tabBar);
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTabBadge(Config.replyMessageCount > 0);
        showTab(0);
    }

    public Fragment page(int index) {
        if (pages[index] == null) {
            pages[index] = index == 0 ? new UserMsgCommentFragment(getSupportFragmentManager())
                    : index == 1 ? new UserMsgLikeFragment() : new UserSysMsgFragment();
        }
        return pages[index];
    }

    public void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        Fragment page = page(index);
        getSupportFragmentManager().beginTransaction().replace(pageContainer.getId(), page).commitNowAllowingStateLoss();
        // The likes and notices pages load when their tab is chosen (the replies page loads itself).
        if (page instanceof UserMsgLikeFragment) {
            ((UserMsgLikeFragment) page).reload();
        } else if (page instanceof UserSysMsgFragment) {
            ((UserSysMsgFragment) page).reload();
        }
    }

    /** The replies have been seen. */
    public void hideTabBadge() {
        Config.replyMessageCount = 0;
        updateTabBadge(false);
    }

    public void updateTabBadge(boolean visible) {
        if (replyBadge != null) {
            replyBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
