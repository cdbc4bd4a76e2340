/*
 * Opens a user's home page from a user id and a page reference, and hosts the list fragment that
 * shows it. openUserMain, or launch, which only forwards to it, puts the id and a statistics bean
 * holding the reference into the intent. onCreate reads the id back, builds a bare FrameLayout as
 * the content view and places the list fragment in it. onUserDataLoaded keeps the loaded user in
 * userData and uses it for the title.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.user_main.UserMainRootData;
import com.tortemex.news2.fragment.UserMainBaseFragment;
import com.jaltavia.app.BaseFragmentActivity;

/**
 * A user's home page: the list of the user's posts and comments (UserMainBaseFragment), titled
 * with the user's name once the list has loaded it.
 */
public class UserMainActivity extends BaseFragmentActivity {
    /**
     * Extra names under which openUserMain stores the user id and the statistics bean.
     */
    public static final String EXTRA_GUID = "ifeng.user.main.guid";
    public static final String EXTRA_STATISTIC = "action.com.ifeng.new2.page.statistic.bean";

    public String userGuid;
    public UserMainRootData.UserMainData userData;

    public static void openUserMain(Context context, String guid, String ref) {
        // A missing context or an empty id starts nothing, so the page is never opened without a
        // user to load.
        if (context == null || TextUtils.isEmpty(guid)) {
            return;
        }
        Intent intent = new Intent(context, UserMainActivity.class);
        intent.putExtra(EXTRA_GUID, guid);
        PageStatisticBean statistic = new PageStatisticBean();
        statistic.setRef(ref);
        intent.putExtra(EXTRA_STATISTIC, statistic);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String guid, String ref) {
        openUserMain(context, guid, ref);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment transaction needs a container id; generateViewId gives one that cannot
        // clash with the app's resource ids.
        content.setId(View.generateViewId());
        setContentView(content);
        userGuid = getIntent().getStringExtra(EXTRA_GUID);
        // On re-creation the fragment manager restores the earlier list by itself, so a new
        // fragment is added only on a first creation and the restored one keeps its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), UserMainBaseFragment.newInstance(0, userGuid, intentStatisticBean.getRef()))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The list loaded the user: the page takes the user's name as its title.
     */
    public void onUserDataLoaded(UserMainRootData.UserMainData data) {
        userData = data;
        // Null data, a null user info or an empty nickname leaves the current title as it is,
        // although userData is still replaced.
        if (data != null && data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().getNickname())) {
            setTitle(data.getUserInfo().getNickname());
        }
    }
}
