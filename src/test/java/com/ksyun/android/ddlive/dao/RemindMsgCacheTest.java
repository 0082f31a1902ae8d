/*
 * Saves three reminder messages through the cache API, marks the start-live ones read, and then
 * checks two things: that the two list queries split the messages by remind type, and that the ORM
 * store finds a saved entry by its number.
 */
package com.ksyun.android.ddlive.dao;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemindMsgCacheTest {

    private static RemindMsg remind(long no, int type, String content) {
        RemindMsg msg = new RemindMsg();
        msg.setNo(no);
        msg.setTime(1700000000);
        msg.setContent(content);
        msg.setIs_new(true);
        msg.setHas_read(false);
        msg.setRemind_type(type);
        return msg;
    }

    @Test
    public void storedRemindersAreReadBackByKind() {
        // The three entries differ only in number, remind type and content, so each assertion
        // below can tell from count or content which list an entry fell into.
        RemindMsgCacheApi.saveRemindMsgList(Arrays.asList(remind(1, 14, "live"), remind(2, 9, "fan"), remind(3, 4, "level")), true);
        RemindMsgCacheApi.setStartLiveMsgListAllHasReaded();

        List<RemindMsg> live = RemindMsgCacheApi.getStartLiveMsgList();
        assertEquals(1, live.size());
        assertEquals("live", live.get(0).getContent());
        assertTrue(live.get(0).getHas_read());
        assertEquals(2, RemindMsgCacheApi.getNotStartLiveMsgList().size());
        // The number set with setNo serves as the lookup value here: querying 2 must return the
        // entry saved with the content "fan".
        RemindMsg fan = OrmPersistManager.getInstance().query(RemindMsg.class, 2);
        assertEquals("fan", fan.getContent());
    }
}
