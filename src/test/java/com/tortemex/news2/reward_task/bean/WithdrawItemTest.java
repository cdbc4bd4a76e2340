/*
 * Parses a WithdrawItem with a nested task component from JSON, then checks that the component
 * title and a task's action key survive keptWhole, a Java serialization round trip that
 * MotivationDataTest also uses.
 */
package com.tortemex.news2.reward_task.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsonUtils;

/**
 * A withdrawal amount of the server's withdrawal home, kept or handed on as a whole.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawItemTest {

    @Test
    public void anAmountWithItsTasksIsKeptWhole() throws Exception {
        WithdrawItem item = JsonUtils.fromJson("{\"type\":\"normal\",\"amount_text\":\"1\",\"pay_amount\":100,"
                + "\"component\":{\"component_title\":\"完成任务可提现\",\"task_list\":[{\"title\":\"阅读文章\","
                + "\"button_text\":\"去完成\",\"button_action\":{\"task_key\":\"read\",\"type\":\"web\"}}]}}", WithdrawItem.class);

        WithdrawItem copy = (WithdrawItem) keptWhole(item);

        assertEquals("完成任务可提现", copy.getComponent().getComponent_title());
        assertEquals("read", copy.getComponent().getTask_list().get(0).getButton_action().getTask_key());
    }

    /** Writes the object out as an intent or bundle does, and reads it back. */
    static Object keptWhole(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it, so the byte array is complete before it is read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Throws NotSerializableException if the object or anything it holds is not
            // Serializable, which fails the calling test.
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Returns an object graph rebuilt from the bytes, so the caller's checks see only what
            // serialization kept.
            return in.readObject();
        }
    }
}
