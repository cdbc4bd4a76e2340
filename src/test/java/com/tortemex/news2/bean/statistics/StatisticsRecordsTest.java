/*
 * Drives the action, page and exposure builders and reads what they queue in the static
 * StatisticUtil.pendingRecords list. Each entry starts with the kind and "#", then key=value pairs
 * joined by "$", then "#". Because that list and the exposure keys are static, they outlive each
 * test and are cleared before every one.
 */
package com.tortemex.news2.bean.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortemex.news2.util.StatisticUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsRecordsTest {

    @Before
    public void emptyQueue() {
        StatisticUtil.pendingRecords.clear();
        NormalExposure.recordedKeys.clear();
    }

    private String last() {
        // Only called after a record is expected; on an empty queue the index -1 throws.
        return StatisticUtil.pendingRecords.get(StatisticUtil.pendingRecords.size() - 1);
    }

    @Test
    public void actionsArePutInTheQueueWithTheirNonEmptyValues() {
        // The null ref is left out of the record, and the fields keep the order they were added
        // in.
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.sound)
                .addId("v1").addRef(null).addYn("yes").start();
        assertTrue(last().startsWith("sound#id=v1$yn=yes#"));
        ActionStatistic.Builder noType = ActionStatistic.newActionStatistic();
        // Without a type nothing is queued, so the count stays at the one record above.
        noType.addId("v2").builder().runStatistics();
        assertEquals(1, StatisticUtil.pendingRecords.size());
    }

    @Test
    public void aPageIsRecordedAndBecomesTheCurrentOne() {
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId("doc_1");
        bean.setType("article");
        bean.setRef("sy");
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
        assertTrue(last().startsWith("page#id=doc_1$type=article$ref=sy#"));
        assertEquals("doc_1", StatisticUtil.currentPageId);
        // A bean without an id queues nothing.
        PageStatistic.newPageStatistic().addPageStatisticBean(new PageStatisticBean()).start();
        assertEquals(1, StatisticUtil.pendingRecords.size());
        // buildPageBean returns a separate bean, so editing it leaves the original's ref alone.
        PageStatisticBean handedOn = PageStatistic.buildPageBean(bean);
        handedOn.setRef("other");
        assertEquals("sy", bean.getRef());
    }

    @Test
    public void anItemIsExposedOnceUnlessAskedOtherwise() {
        NormalExposure.newNormalExposure().addDocID("d1").addPosition("1_0").start();
        // Two exposures of d1 at different positions leave a single record.
        NormalExposure.newNormalExposure().addDocID("d1").addPosition("1_3").start();
        assertEquals(1, StatisticUtil.pendingRecords.size());
        NormalExposure.newNormalExposure().addDocID("d1").addPosition("1_3").needPosition(true).start();
        NormalExposure.newNormalExposure().addDocID("d1").needFilterDuplicate(false).start();
        NormalExposure.newNormalExposure().addPosition("1_4").start();
        // Going from 1 to 3 means that two of the three calls above queue a record.
        assertEquals(3, StatisticUtil.pendingRecords.size());
    }
}
