/*
 * Robolectric tests of the city switch, reached from the news tab's header and from a local
 * channel's two buttons. Each builds the main activity, waits for its first news, taps a switch
 * button and builds the switch page from the captured intent. The tests then tap a province or
 * touch the letter bar, and check the user's channels, the news tab's tabs, or the list's top row.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ifext.newvideo.R;
import com.tortemex.news2.LocalApiRule;
import com.tortemex.news2.ShownTexts;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.fragment.IfengNewsFragment;
import com.tortemex.news2.fragment.NormalChannelFragment;
import com.tortemex.news2.widget.IfengSideBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.ChannelManager;

/**
 * The city switch, opened from the news tab's switch-city header or a local channel's city
 * buttons: the server's provinces for the channel are offered, and the one tapped takes the
 * channel's place among the user's channels and on the news tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvinceSwitchActivityTest {
    @Rule
    public final LocalApiRule server = LocalApiRule.serving();

    private void putProvinces() {
        // One recommended province, Beijing, and a letter-grouped list holding Shanghai under S;
        // each carries the absolute address of its channel list.
        server.put("/channel/provinces", "", "{\"recommend\":[{\"id\":\"bj\",\"name\":\"北京\",\"api\":\""
                + server.baseUrl() + "/channel_list?id=bj\",\"letter\":\"B\"}],\"list\":{\"S\":[{\"id\":\"sh\","
                + "\"name\":\"上海\",\"api\":\"" + server.baseUrl() + "/channel_list?id=sh\",\"letter\":\"S\"}]}}");
    }

    @Test
    public void aTappedProvinceBecomesTheUsersChannel() throws Exception {
        putProvinces();
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        // The news tab must have loaded before its switch header is tapped.
        ShownTexts.await(main, "国内多地迎来降温降雨天气");
        main.findViewById(R.id.switch_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();

        ProvinceSwitchActivity page = Robolectric.buildActivity(ProvinceSwitchActivity.class, intent).setup().get();
        ShownTexts.await(page, "北京");
        View beijing = ShownTexts.findAmongAll(page.getWindow().getDecorView(), "北京");
        // The page asks for the provinces with an id in the query, so the path is matched by its
        // prefix.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /channel/provinces?id=")));
        beijing.performClick();

        assertTrue(page.isFinishing());
        boolean switched = false;
        // Any subscribed channel with id bj and name 北京 counts; the OR keeps the result once it is
        // found.
        for (Channel channel : new ChannelManager().getSubscribedChannels()) {
            switched |= "bj".equals(channel.getId()) && "北京".equals(channel.getName());
        }
        assertTrue(switched);
    }

    @Test
    public void aLocalChannelsCityButtonsSwitchTheNewsTabToTheChosenCity() throws Exception {
        putProvinces();
        // The user's channels become 头条 and one local channel, 广州, which is the second tab.
        server.put("/channel_online_info", "", "{\"data\":[{\"id\":\"sy\",\"name\":\"头条\",\"api\":\"{host}/channel_list?id=sy\","
                + "\"type\":\"list\"},{\"id\":\"gz\",\"name\":\"广州\",\"api\":\"{host}/channel_list?id=gz\",\"type\":\"local\"}]}");
        server.put("/channel_list", "id=gz", "[{\"type\":\"list\",\"item\":[{\"documentId\":\"gz1\",\"title\":\"广州地铁新线开通\","
                + "\"type\":\"doc\"}]},{\"type\":\"focus\",\"item\":[{\"documentId\":\"gz2\",\"title\":\"珠江夜景\","
                + "\"type\":\"doc\",\"thumbnail\":\"{host}/files/gz2.jpg\"}]}]");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        ShownTexts.await(main, "国内多地迎来降温降雨天气");
        IfengNewsFragment news = main.getNewsFragment();
        news.channelMenu.tabLayout.tabContainer.getChildAt(1).performClick();
        // The local channel shows both a list item and a focus item; the focus title marks that
        // its header has loaded.
        ShownTexts.await(main, "珠江夜景", Duration.ofMillis(50));
        NormalChannelFragment local = (NormalChannelFragment) news.getCurrentFragment();

        // The focus header's button and the region header's both open the city switch.
        ShownTexts.findAmongAll(local.slideView, "切换城市").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProvinceSwitchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View regionButton = local.getView().findViewById(R.id.switch_city);
        // A width above zero shows the region header's button was laid out before it is tapped.
        assertTrue(regionButton.getWidth() > 0 && ShownTexts.shows(regionButton, "切换城市"));
        regionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();

        ProvinceSwitchActivity page = Robolectric.buildActivity(ProvinceSwitchActivity.class, intent).setup().get();
        ShownTexts.await(page, "北京");
        ShownTexts.findAmongAll(page.getWindow().getDecorView(), "北京").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen city takes the local channel's place, so the tab is now bj and gz no longer
        // has an index.
        assertEquals("bj", news.getCurrentChannel().getId());
        assertEquals(-1, news.getChannelIndex("gz"));
    }

    @Test
    public void theLetterBarMovesTheListToALettersStations() throws Exception {
        StringBuilder stations = new StringBuilder();
        // Thirty stations, 安0 to 安29, under A; the same thirty, renamed, fill W, so S sits in the
        // middle of a long list.
        for (int i = 0; i < 30; i++) {
            stations.append(i == 0 ? "" : ",").append("{\"id\":\"a").append(i).append("\",\"name\":\"安").append(i)
                    .append("\",\"api\":\"").append(server.baseUrl()).append("/channel_list?id=a").append(i).append("\",\"letter\":\"A\"}");
        }
        server.put("/channel/provinces", "", "{\"recommend\":[],\"list\":{\"A\":[" + stations + "],\"S\":[{\"id\":\"sh\","
                + "\"name\":\"上海\",\"api\":\"" + server.baseUrl() + "/channel_list?id=sh\",\"letter\":\"S\"}],\"W\":["
                + stations.toString().replace("\"A\"", "\"W\"").replace("安", "皖") + "]}}");
        IfengTabMainActivity main = Robolectric.buildActivity(IfengTabMainActivity.class).setup().get();
        ShownTexts.await(main, "国内多地迎来降温降雨天气");
        main.findViewById(R.id.switch_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProvinceSwitchActivity page = Robolectric.buildActivity(ProvinceSwitchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Section rows show the letter, two spaces, then the name, as in "A  安0".
        ShownTexts.await(page, "A  安0");

        // the letter bar runs down the list's right edge: touching its S moves the list to 上海
        View bar = page.findViewById(R.id.side_bar_character);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f;
        // Aims at the centre of the bar's slot at index 18 out of LETTERS.length equal slots,
        // which the test expects to be S.
        float y = at[1] + bar.getHeight() * 18.5f / IfengSideBar.LETTERS.length;
        // The point is in window coordinates, so the touch goes to the decor view.
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals("S", page.letterOverlay.getText().toString());
        ShownTexts.of(page.getWindow().getDecorView());
        assertTrue(ShownTexts.shows(page.listView.getChildAt(0), "S  上海"));
    }
}
