package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.bean.module_list.ModuleListBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rows a module list page shows for its modules (the "lists" and "chlist" blocks): a module's
 * header row, then its items, all of the module, numbered on from the rows already shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListRowsTest {

    private static ChannelItemBean item(String title) {
        ChannelItemBean bean = new ChannelItemBean();
        bean.setTitle(title);
        return bean;
    }

    private static ModuleListBean module(long id, HeaderBean header, List<FooterBean> footer, ChannelItemBean... items) {
        ModuleListBean module = new ModuleListBean();
        module.id = id;
        module.header = header;
        module.footer = footer;
        module.item = Arrays.asList(items);
        return module;
    }

    @Test
    public void aModuleGivesItsHeaderThenItsItemsAllOfTheModule() {
        HeaderBean header = new HeaderBean();
        FooterBean more = new FooterBean();
        List<FooterBean> footers = Collections.singletonList(more);
        ChannelItemBean first = item("first");

        List<ItemData> rows = BeanUtil.fromChlist(module(7, header, footers, first, null, item("second")), 3);

        assertEquals(3, rows.size());
        assertSame(header, rows.get(0).getData());
        assertTrue(rows.get(0).isModuleHeader());
        assertSame(first, rows.get(1).getData());
        assertFalse(rows.get(1).isModuleHeader());
        for (ItemData row : rows) {
            assertEquals(7, row.getModuleId());
        }
        // The items carry the module's footers and count on from the 3 rows shown before.
        assertSame(footers, rows.get(1).getItemFooters());
        assertEquals("4", first.getStatisticPosition());
        assertEquals("5", ((ChannelItemBean) rows.get(2).getData()).getStatisticPosition());
    }

    @Test
    public void theModulesOfAListFollowEachOtherAndAPlainListIsNoModule() {
        List<ItemData> rows = BeanUtil.fromLists(Arrays.asList(
                module(1, new HeaderBean(), null, item("a")),
                module(0, null, null, item("b"), item("c"))), 0);

        assertEquals(4, rows.size());
        assertEquals(1, rows.get(1).getModuleId());
        assertEquals(0, rows.get(2).getModuleId());
        // The second module's items are numbered after the first module's two rows.
        assertEquals("3", ((ChannelItemBean) rows.get(2).getData()).getStatisticPosition());
        assertTrue(BeanUtil.fromChlist(null, 0).isEmpty());
    }
}
