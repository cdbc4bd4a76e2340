package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tortemex.news2.Config;
import com.tortemex.news2.commons.statistic.BackendStatistic;

import localapi.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The app's remote config (config.txt): an address it gives reaches the screens that request it, under
 * the name they read (the reward task home, the QQ binding, the login, the phone check).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderAddressTest {

    @Test
    public void theAddressesOfTheConfigReachTheirReaders() throws Exception {
        Config.setHost("http://127.0.0.1:1");
        ConfigLoader.parseConfigText(RuntimeEnvironment.getApplication(), "{"
                + "\"reward_task_home\":\"http://config/task_home\","
                + "\"qqBindUrl\":\"http://config/qq_bind\","
                + "\"loginUrl\":\"http://config/login\","
                + "\"checkMobileUrl\":\"http://config/check_phone?phone=%s\"}");

        assertEquals("http://config/task_home", Config.REWARD_TASK_HOME);
        assertEquals("http://config/qq_bind", Config.QQ_BIND_URL);
        assertEquals("http://config/login", Config.LOGIN_URL);
        assertEquals("http://config/check_phone?phone=%s", Config.CHECK_PHONE_URL);
    }

    @Test
    public void anAddressTheConfigLacksKeepsTheHostsDefault() throws Exception {
        Config.setHost("http://127.0.0.1:1");
        ConfigLoader.parseConfigText(RuntimeEnvironment.getApplication(), "{\"version\":\"1\"}");

        assertEquals("http://127.0.0.1:1/reward/task_home", Config.REWARD_TASK_HOME);
    }

    @Test
    public void theBaseInfoIsPostedToTheAddressTheConfigGives() throws Exception {
        LocalApiServer server = LocalApiServer.start(new File("stubs/localapi/data"));
        try {
            Config.setHost("http://127.0.0.1:1");
            ConfigLoader.parseConfigText(RuntimeEnvironment.getApplication(),
                    "{\"backend_statistic_report_base_info_url\":\"" + server.baseUrl() + "/config_base_info\"}");
            BackendStatistic.sendBaseInfo();

            // The app's own start posts base info from a pool thread too, and may do so after the config is read.
            assertFalse(server.posted("/config_base_info").isEmpty());
        } finally {
            server.stop();
        }
    }
}
