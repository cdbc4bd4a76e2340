/*
 * Parses a MotivationBean from JSON and sends it through the Java serialization round trip of
 * WithdrawItemTest.keptWhole. It then checks that the nested dialog button, the copywriting text
 * and the toast come back.
 */
package com.tortemex.news2.reward_task.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsonUtils;

/**
 * A reward result of the server, handed on whole in the reward broadcast's intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MotivationDataTest {

    @Test
    public void aRewardWithItsDialogAndToastIsKeptWhole() throws Exception {
        MotivationBean bean = JsonUtils.fromJson("{\"code\":200,\"data\":{\"reward\":50,\"toast\":{\"text\":\"+50金币\"},"
                + "\"dialog\":{\"title\":\"恭喜获得\",\"button\":{\"buttonText\":\"翻倍领取\"},"
                + "\"copywriting\":{\"textArr\":[{\"text\":\"奖励\",\"color\":\"#8DA4BF\"}]}}}}", MotivationBean.class);

        // The checks read only from the copy, so the test fails if any nested type, down to the
        // copywriting entries, does not serialize.
        MotivationData copy = ((MotivationBean) WithdrawItemTest.keptWhole(bean)).getData();

        assertEquals("翻倍领取", copy.getDialog().getButton().getButtonText());
        assertEquals("奖励", copy.getDialog().getCopywriting().getTextArr().get(0).getText());
        assertEquals("+50金币", copy.getToast().getText());
    }
}
