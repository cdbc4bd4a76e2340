/*
 * Parses a channel's JSON array with Gson into ChannelListUnits, then checks what checkData
 * leaves, which units the typed accessors find, and the fallback values of the row beans and their
 * ItemData wrappers. Each test parses LIST again, so no test depends on the state another one
 * leaves, and the tests call checkData before reading any data or config accessor.
 */
package com.tortemex.news2.channel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tortemex.news2.bean.module_list.EmptyData;
import com.tortemex.news2.bean.module_list.SpaceParam;
import com.tortemex.news2.module_list.data.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelListUnitsTest {

    /**
     * Four units: a null entry, a focus unit with one item, a list unit whose items are a doc, a
     * null and an advert with an error flag and tracking lists, and a recommendlist unit.
     */
    private static final String LIST = "["
            + "null,"
            + "{\"type\":\"focus\",\"item\":[{\"documentId\":\"f1\"}]},"
            + "{\"type\":\"list\",\"listConfig\":{\"title\":\"要闻\",\"forbidDown\":\"1\",\"showCheckNews\":\"1\"},"
            + "\"item\":[{\"documentId\":\"d1\",\"newsList\":null,\"style\":{\"view\":\"titleimg\"}},null,"
            + "{\"type\":\"advert\",\"pid\":\"p9\",\"adError\":\"1\",\"pvurls\":[\"pv\"],\"async_click\":[\"ck\"]}]},"
            + "{\"type\":\"recommendlist\",\"listConfig\":{\"title\":\"推荐\"},\"item\":[{\"documentId\":\"r1\"}]}"
            + "]";

    @Test
    public void aChannelListIsCheckedAndItsUnitsFoundByType() {
        ChannelListUnits units = new Gson().fromJson(LIST, ChannelListUnits.class);
        // Gson keeps the leading null as an element, so the raw count is 4.
        assertEquals(4, units.size());
        units.checkData();
        // After checkData the count falls from 4 to 3.
        assertEquals(3, units.size());
        assertTrue(units.isHasHeadView());
        // The list unit held three item slots, one of them null; getData returns 2, so the null
        // item is not among the rows.
        assertEquals(2, units.getData().size());
        assertEquals("1", units.getListConfig().forbidDown);
        assertTrue(units.showCheckNews());
        assertEquals("推荐", units.getRecomConfig().title);
        assertEquals("r1", units.getRecomList().get(0).getDocumentId());
        // LIST has no theme unit, so this accessor finds nothing.
        assertNull(units.getThemeListUnit());

        // A focus unit with an empty item list gives no head view after checkData, and with no
        // list unit there is no data and no check-news flag.
        ChannelListUnits empty = new Gson().fromJson("[{\"type\":\"focus\",\"item\":[]}]", ChannelListUnits.class);
        empty.checkData();
        assertFalse(empty.isHasHeadView());
        assertTrue(empty.getData().isEmpty());
        assertFalse(empty.showCheckNews());
        empty.setIsDownPreloadData();
        // One call to setIsDownPreloadData leaves both flags true.
        assertTrue(empty.isPreloadData() && empty.isDownPreloadData());
    }

    @Test
    public void rowsFallBackWhereTheServerSentNothing() {
        ChannelListUnits units = new Gson().fromJson(LIST, ChannelListUnits.class);
        units.checkData();
        ChannelItemBean doc = units.getData().get(0);
        // d1 was sent with newsList null, and both the news and relation getters still return
        // empty lists.
        assertTrue(doc.getNewsList().isEmpty());
        assertTrue(doc.getRelation().isEmpty());
        assertEquals("titleimg", doc.getViewFromStyle());
        assertEquals("", new ChannelItemBean().getViewFromStyle());
        assertFalse(doc.isAd());
        // With no duration set the getter gives -1; "2.5" seconds becomes 2.5 × 1000 = 2500
        // milliseconds.
        assertEquals(-1, doc.getWebAdvDurationTimeMillis());
        doc.webAdvDuration = "2.5";
        assertEquals(2500, doc.getWebAdvDurationTimeMillis());
        doc.copyAdsLink();
        // copyAdsLink on a non-advert leaves a link whose page-view list is empty.
        assertTrue(doc.getLink().getPvurl().isEmpty());

        // The advert is at index 1 because the null item between it and d1 is gone.
        ChannelItemBean ad = units.getData().get(1);
        assertTrue(ad.isAd());
        assertTrue(ad.isErrorAd());
        ad.copyAdsLink();
        assertNotNull(ad.getLink());
        // For an advert, copyAdsLink moves pvurls, async_click and pid into the link.
        assertEquals("pv", ad.getLink().getPvurl().get(0));
        assertEquals("ck", ad.getLink().getAsync_click().get(0));
        assertEquals("p9", ad.getLink().getStaticId());
        assertTrue(ad.getLink().getPageStatisticBean() != null);
    }

    @Test
    public void aRowShowsAsTheBeanItHolds() {
        ChannelItemBean bean = new ChannelItemBean();
        bean.setItemAdapterType(46);
        assertEquals(46, new ItemData<>(bean).getItemAdapterType());
        assertEquals(46, bean.getAdapterType());
        // SpaceParam reports 85 whatever its constructor argument, here 30, and EmptyData reports
        // the number it was given.
        assertEquals(85, new ItemData<>(new SpaceParam(30)).getItemAdapterType());
        assertEquals(79, new ItemData<>(new EmptyData(79)).getItemAdapterType());
        // A wrapper around null data reports type 0.
        assertEquals(0, new ItemData<ChannelItemBean>(null).getItemAdapterType());
        bean.setStatisticPosition("4");
        assertEquals("4", new ItemData<>(bean).getStatisticPosition());
        // Wrapped data other than a ChannelItemBean gives no statistic position.
        assertNull(new ItemData<>(new EmptyData(79)).getStatisticPosition());
    }
}
