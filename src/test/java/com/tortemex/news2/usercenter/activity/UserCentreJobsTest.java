/*
 * Exercises the user centre screens against a LocalApiRule server that each test extends with its
 * own replies. setUp seeds UserManager as a signed-in user with uid g9, token t9 and nickname
 * Zhao, which the mine tab, the profile page and the nickname editor read; the signed-out test
 * clears it again. Screens are reached as the app reaches them, through a tab click or
 * IntentRouter with a myaccount extension. Robolectric does not launch started activities itself,
 * so each started intent is taken from the shadow application or activity and built by hand.
 */
package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.Await;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.activity.EditNickNameActivity;
import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.activity.UserInfoEditActivity;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.IntentRouter;
import unnamed.UserManager;

/**
 * The user centre jobs against the local API server: a signed-in user's name and counts, a
 * signed-out user's way to the login page, a new nickname, and the recommended avatars.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    /**
     * The rule gives each test its own server; put adds replies, and requests lists the request
     * lines that arrived.
     */
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    @Before
    public void setUp() throws Exception {
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        user.putString("uid", "g9");
        user.putString("token", "t9");
        user.putString("nickname", "Zhao");
    }

    @Test
    public void theMineTabShowsTheUsersNameAndCounts() throws Exception {
        // Matches a realtime_info request for guid g9, the uid seeded in setUp.
        server.put("/user/realtime_info", "guid=g9", "{\"nickName\":\"Zhao\",\"followNum\":\"12\",\"fansNum\":\"34\"}");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        // Runs the tab switch posted to the main looper before any text is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Waits for 34, the fans count, because it can only come from the server's reply; once it
        // shows, the counts have been bound.
        List<String> shown = ShownTexts.await(main, "34");
        assertTrue(shown.toString(), shown.contains("Zhao") && shown.contains("12") && shown.contains("34"));
    }

    @Test
    public void aSignedOutUserIsOfferedOnlyTheLoginPage() throws Exception {
        // Clears the user seeded in setUp, so the mine tab opens in its signed-out state.
        UserManager.getInstance().clear();
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        main.findViewById(R.id.start_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = ShownTexts.of(main.getWindow().getDecorView());
        // The signed-out prompt must be shown and the fans label must be absent, so the signed-in
        // layout is not on screen.
        assertTrue(shown.toString(), shown.contains("登录后可同步收藏和评论") && !shown.contains("粉丝"));

        main.findViewById(R.id.txt_login_btn).performClick();
        Intent next;
        // The login button may start other activities first, so the loop drains the
        // started-activity queue until it reaches the AccountLoginActivity intent, or null once
        // the queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !AccountLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();
        shown = ShownTexts.of(login.getWindow().getDecorView());
        // The login page must show the code button, the login button and the switch to password
        // login.
        assertTrue(shown.toString(), shown.containsAll(List.of("获取验证码", "登录", "账号密码登录")));
    }

    @Test
    public void aNewNicknameIsSentAndKept() throws Exception {
        // The update reply carries a success code in its body, which lets the editor finish.
        server.put("/user/update_nickname", "", "{\"code\":\"200\",\"message\":\"修改成功\"}");
        // The account entry of the mine tab opens the profile page, whose nickname row opens the editor.
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("myaccount", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserInfoEditActivity profile = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        // The nickname row starts the editor from the profile page, so its intent is taken from
        // the profile's shadow rather than the application's.
        profile.findViewById(R.id.added_user_info_nickname_row).performClick();
        EditNickNameActivity page = Robolectric.buildActivity(EditNickNameActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The editor shows the stored nickname from setUp as the old name.
        assertEquals("Zhao", ((TextView) page.findViewById(R.id.before_nick_name)).getText().toString());
        ((EditText) page.findViewById(R.id.new_nick_name)).setText("Qian");
        page.rightImage.performClick();
        // The page finishing is the signal that the save has run; the request and the stored name
        // are checked after it.
        Await.until(() -> page.isFinishing());

        // The nickname goes out as a GET with the token first; matching on a prefix leaves any
        // later parameters unchecked.
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.startsWith("GET /user/update_nickname?token=t9&nickname=Qian")));
        assertEquals("Qian", UserManager.getInstance().getString("nickname"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAvatarRowOffersWhereTheNewPictureComesFrom() throws Exception {
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("myaccount", null));
        UserInfoEditActivity profile = Robolectric.buildActivity(UserInfoEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.added_user_info_avatar_row).performClick();

        // The latest dialog is the source chooser opened by the avatar row.
        Dialog chooser = ShadowDialog.getLatestDialog();
        List<String> shown = ShownTexts.of(chooser.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("从相册选择", "拍照", "推荐头像", "取消")));
        // the recommended avatars come up in a sheet that can be confirmed or closed
        chooser.findViewById(R.id.rec_avator_txt).performClick();
        // Choosing recommended avatars closes the chooser first; idling then commits the
        // transaction that adds the sheet fragment.
        assertFalse(chooser.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a fragment tagged recommend_avatar on the profile's own fragment manager.
        View sheet = profile.getSupportFragmentManager().findFragmentByTag("recommend_avatar").getView();
        assertTrue(ShownTexts.of(sheet).contains("确定"));
        // A close image with a drawable shows the sheet can be left without confirming.
        assertNotNull(((ImageView) sheet.findViewById(R.id.close)).getDrawable());
        // its group (stubs/localapi/data/recommend_avatars.json) shows; the picked avatar becomes the user's
        assertTrue(Await.until(() -> ShownTexts.of(sheet).contains("经典头像")));
        ((ViewGroup) sheet.findViewById(R.id.avatar_gridlayout)).getChildAt(0).performClick();
        sheet.findViewById(R.id.confirm_txt).performClick();
        // Cell 0 is avatar1; confirming stores its URL under thumbnails, checked by suffix because
        // the host is the server's base URL.
        assertTrue(UserManager.getInstance().getString("thumbnails").endsWith("/files/avatar1.png"));
    }

    @Test
    public void theUsersOwnAvatarComesUpPickedAmongTheRecommendedOnes() throws Exception {
        // The stored avatar is avatar2 on the server's host, the second picture of the group put
        // below.
        String mine = server.baseUrl() + "/files/avatar2.png";
        UserManager.getInstance().putString("thumbnails", mine);
        // a group without pictures is left out, so the user's group is the sheet's first row
        server.put("/user/recommend_avatars", "", "[{\"title\":\"空组\",\"picurl\":[]},{\"title\":\"经典头像\","
                + "\"picurl\":[\"" + server.baseUrl() + "/files/avatar1.png\",\"" + mine + "\"]}]");
        IntentRouter.route(RuntimeEnvironment.getApplication(), new Extension("myaccount", null));
        UserInfoEditActivity profile = Robolectric.buildActivity(UserInfoEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.added_user_info_avatar_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rec_avator_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = profile.getSupportFragmentManager().findFragmentByTag("recommend_avatar").getView();
        assertTrue(Await.until(() -> ShownTexts.of(sheet).contains("经典头像")));

        ViewGroup grid = sheet.findViewById(R.id.avatar_gridlayout);
        // avatar_bound is the pick mark. It is hidden on avatar1 and shown on avatar2, the cell
        // whose URL equals the stored thumbnail.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.avatar_bound).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.avatar_bound).getVisibility());
    }
}
