/*
 * Saves login details through UserDeviceInfoProvider and reads them back from UserManager,
 * UrlUtil.token and the account URLs it builds. setUp points Config's host at a local API server
 * and clears the stored user, so each test starts logged out. The refresh test relies on that
 * server to answer the profile request. UserManager is a singleton, so a reference taken before
 * logout shows the state after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortemex.news2.Await;
import com.tortemex.news2.Config;
import com.tortemex.news2.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localapi.LocalApiServer;

/**
 * The logged-in user of the app's own account: stored when a login finishes, forgotten at logout,
 * and its profile read again from the account server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    private LocalApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalApiServer.start(null);
        Config.setHost(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        UserManager.getInstance(app).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Login details shared by the tests; only guid and token vary.
     */
    private static UserLoginInfo login(String guid, String token) {
        UserLoginInfo info = new UserLoginInfo();
        info.setGuid(guid);
        info.setToken(token);
        info.setNickname("Li");
        info.setUserimg("http://img/li.png");
        info.setPhone("13800138000");
        return info;
    }

    @Test
    public void aFinishedLoginIsTheLoggedInUserUntilLogout() {
        // A third-party token is saved first so the test can show that logout clears it too.
        ThirdPartyAuthPrefs.saveAccessToken(app, "wxchat", "wx-token", "wx-open");
        UserDeviceInfoProvider.saveUserInfo(login("g1", "t1"), true);

        UserManager user = UserManager.getInstance();
        assertTrue(user.isLogin());
        // The guid is read back under the key "uid", and the image under "thumbnails".
        assertEquals("g1", user.getValue("uid"));
        assertEquals("Li", user.getString("nickname"));
        assertEquals("http://img/li.png", user.getUserInfo("thumbnails"));
        assertTrue(user.isBound());
        assertFalse(user.isVerified());
        assertEquals("t1", UrlUtil.token);
        String account = UserDeviceInfoProvider.appendDeviceInfo("http://h/account?a=1");
        assertEquals("http://h/account?a=1&guid=g1&token=t1", account);

        // Logout: the user, the URL token and the saved third-party token are all cleared.
        UserDeviceInfoProvider.clearUserInfo(app);

        assertFalse(user.isLogin());
        assertNull(user.getValue("nickname"));
        assertEquals("", UrlUtil.token);
        assertEquals("", ThirdPartyAuthPrefs.getAccessToken(app, "wxchat"));
        // With no user logged in, the URL comes back unchanged.
        assertEquals("http://h/account", UserDeviceInfoProvider.appendDeviceInfo("http://h/account"));
    }

    @Test
    public void aLoginWithoutTokenIsNoLogin() {
        // A guid with a null token is not a login, and neither is saving null details.
        UserDeviceInfoProvider.saveUserInfo(login("g2", null), true);
        assertFalse(UserManager.getInstance().isLogin());
        UserDeviceInfoProvider.saveUserInfo(null, true);
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void refreshReadsTheProfileOfTheLoggedInUser() throws Exception {
        UserDeviceInfoProvider.saveUserInfo(login("g3", "t3"), true);
        // Registered for the query token=t3, so it answers only a request carrying the logged-in
        // user's token; the image in it is URL-encoded.
        server.put("/user/info", "token=t3",
                "{\"code\":\"200\",\"data\":{\"guid\":\"g3\",\"nickname\":\"Wang\",\"image\":\"http%3A%2F%2Fimg%2Fw.png\",\"realname_mobile\":\"139\"}}");

        UserManager.getInstance().refresh();
        // refresh returns before the answer is applied, so the test waits until the new nickname
        // shows.
        Await.until(() -> "Wang".equals(UserManager.getInstance().getString("nickname")));

        assertEquals("Wang", UserManager.getInstance().getString("nickname"));
        assertEquals("http://img/w.png", UserManager.getInstance().getString("thumbnails"));
        // After an answer carrying realname_mobile the user reads as verified, unlike right after
        // login.
        assertTrue(UserManager.getInstance().isVerified());
    }
}
