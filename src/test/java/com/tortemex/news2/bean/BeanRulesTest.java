/*
 * Checks rules the beans keep by themselves, with no server or view: ResultCodeUtil's code groups,
 * FinanceMarketBean's sign-based colour markup, BlockChainBean's price and change formatting,
 * flags and limits derived from string fields, paged lists read from a nested data object, and
 * DeviceInfo's toString as JSON. Most beans are built by Gson from literal JSON, so the tests also
 * pin the field names they are read from. BlockChainBean is the one bean here whose formatted
 * values must be computed with handleBlockChainData before its getters are read.
 */
package com.tortemex.news2.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Rules that beans of this package hold on their own: derived values, fallbacks and the JSON
 * shapes their callers read back.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    @Test
    public void playCodesTellLoginVipAndUpgradeApart() {
        assertTrue(ResultCodeUtil.isSuccess(ResultCodeUtil.CODE_SUCCESS));
        // The login and open-VIP codes fall in one group; success and upgrade fall outside it, and
        // upgrade has its own check.
        assertTrue(ResultCodeUtil.isInVipOrUnLogin(ResultCodeUtil.CODE_TO_LOGIN));
        assertTrue(ResultCodeUtil.isInVipOrUnLogin(ResultCodeUtil.CODE_TO_OPEN_VIP));
        assertFalse(ResultCodeUtil.isInVipOrUnLogin(ResultCodeUtil.CODE_SUCCESS));
        assertFalse(ResultCodeUtil.isInVipOrUnLogin(ResultCodeUtil.CODE_TO_UPGRADE));
        assertTrue(ResultCodeUtil.isToUpgrade(ResultCodeUtil.CODE_TO_UPGRADE));
        // An unknown code, -1, is not a login code.
        assertFalse(ResultCodeUtil.isToLogin(-1));
    }

    @Test
    public void marketFiguresAreColouredByTheSignOfTheChange() {
        FinanceMarketBean bean = new FinanceMarketBean();
        // The two-argument form colours its second argument by the sign of the first: a positive
        // change, 12.3, gives 3012.5 the first colour.
        assertEquals("<font color='#F54343'>3012.5</font>", bean.getColorString("12.3", "3012.5"));
        // The one-argument form colours a value by its own sign: a leading minus takes the second
        // colour.
        assertEquals("<font color='#19A15F'>-0.41%</font>", bean.getColorString("-0.41%"));
        // "--" has no sign and takes a third colour.
        assertEquals("<font color='#999999'>--</font>", bean.getColorString("--"));
    }

    @Test
    public void blockChainQuotesAreFormattedForTheStockRow() {
        BlockChainBean bean = new Gson().fromJson("{\"code\":\"0\",\"data\":{\"url\":\"https://m.example/bc\","
                + "\"list\":[{\"title\":\"BTC\",\"price\":\"43210.456\",\"change\":\"1.5\"},"
                + "{\"title\":\"ETH\",\"price\":\"x\",\"change\":\"-0.25%\"}]}}", BlockChainBean.class);
        BlockChainBean.BlockChain up = bean.getData().getList().get(0);
        BlockChainBean.BlockChain down = bean.getData().getList().get(1);
        // handleBlockChainData fills the formatted values from price and change, so the getters
        // are read only after it.
        up.handleBlockChainData();
        down.handleBlockChainData();

        assertEquals("https://m.example/bc", bean.getData().getUrl());
        // 43210.456 is rounded to two places, giving 43210.46.
        assertEquals("43210.46", up.getPriceValue());
        // 1.5 gains a plus sign, two decimals and a percent sign: +1.50%.
        assertEquals("+1.50%", up.getChangeValue());
        // A price that is not a number, x, shows as --.
        assertEquals("--", down.getPriceValue());
        // A change of -0.25% already has its sign, two decimals and percent sign, and comes out as
        // -0.25%.
        assertEquals("-0.25%", down.getChangeValue());
    }

    @Test
    public void flagsAndLimitsDerivedFromServerFields() {
        // The flags arrive as strings: "1" reads as true and "0" as false.
        SubscribeBean subscribe = new Gson().fromJson("{\"forbidFollow\":\"1\",\"forbidJump\":\"0\"}", SubscribeBean.class);
        assertTrue(subscribe.isForbidFollow());
        assertFalse(subscribe.isForbidJump());

        AddSubScriptCategoryBean.DataEntity.TabEntity tab = new Gson().fromJson(
                "{\"name\":\"自媒体订阅号\",\"type\":\"weMedia\"}", AddSubScriptCategoryBean.DataEntity.TabEntity.class);
        // getName4Limit keeps the first four characters of a longer name, so the six-character
        // name is cut to its first four.
        assertEquals("自媒体订", tab.getName4Limit());

        IfengProvince valid = new Gson().fromJson("{\"id\":\"bj\",\"name\":\"北京\",\"api\":\"https://api.example/bj\"}", IfengProvince.class);
        IfengProvince noApi = new Gson().fromJson("{\"id\":\"sh\",\"name\":\"上海\"}", IfengProvince.class);
        // With its api field set the province is valid; without api it is not.
        assertTrue(valid.isValid());
        assertFalse(noApi.isValid());
    }

    @Test
    public void pagedResultsReadTheirListAndPageCountFromData() {
        UserMsgLikeBean likes = new Gson().fromJson("{\"code\":\"200\",\"data\":{\"pageSum\":3,\"list\":[{},{}]}}", UserMsgLikeBean.class);
        // getData returns the list nested under data, two items here, and getPageSum returns its
        // pageSum, 3.
        assertEquals(2, likes.getData().size());
        assertEquals(3, likes.getPageSum());
        UserMsgLikeBean empty = new Gson().fromJson("{\"code\":\"200\"}", UserMsgLikeBean.class);
        // With no data object the list is null and the page count 0, with no error.
        assertNull(empty.getData());
        assertEquals(0, empty.getPageSum());

        // The TypeToken keeps the generic IfengProvince type, so Gson builds IfengProvince objects
        // inside the lists.
        ProvinceList<IfengProvince> provinces = new Gson().fromJson(
                "{\"recommend\":[{\"id\":\"bj\",\"name\":\"北京\"}],\"list\":{\"B\":[{\"id\":\"bj\",\"name\":\"北京\"}]}}",
                new TypeToken<ProvinceList<IfengProvince>>() { }.getType());
        assertEquals("北京", provinces.getRecommend().get(0).getName());
        // list is a map from an index letter to the provinces under that letter.
        List<IfengProvince> b = provinces.getList().get("B");
        assertEquals(Arrays.asList("北京"), Arrays.asList(b.get(0).getName()));
    }

    @Test
    public void deviceInfoReachesThePageAsJson() {
        DeviceInfo info = new DeviceInfo();
        info.setAv("7.0.0");
        info.setOs("android_34");
        // toString gives JSON carrying av and os under those names.
        JsonObject json = JsonParser.parseString(info.toString()).getAsJsonObject();
        assertEquals("7.0.0", json.get("av").getAsString());
        assertEquals("android_34", json.get("os").getAsString());
    }
}
