/*
 * Persists push reminder messages through OrmPersistManager and reads them back in two groups:
 * start-live reminders, whose remind type equals REMIND_TYPE_START_LIVE_MSG, and every other type.
 * The readers return null instead of an empty list, so callers must check for null, as the bulk
 * mark-as-read methods here do. The status setters work in one of two ways: they load one row by
 * key, change a flag and save it back, or they change flags on objects the caller passes in and
 * save the whole list in one call.
 */
package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.RemindMsgDao;
import com.ksyun.android.ddlive.bean.push.RemindMsgType;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

public class RemindMsgCacheApi {

    /*
   * 消息列表信息缓存接口
   */

    public static final int REMIND_TYPE_START_LIVE_MSG = RemindMsgType.TYPE_START_LIVE_REMIND_MSG;//开播消息

    /**
     * With isAppend false, every stored RemindMsg of any remind type is deleted before the new
     * list is saved, so the table then holds only remindMsgList; with true, the new rows are added
     * beside the existing ones.
     */
    public static void saveRemindMsgList(List<RemindMsg> remindMsgList, boolean isAppend) {
        if (isAppend) {
            OrmPersistManager.getInstance().saveObjects(remindMsgList);
        } else {
            OrmPersistManager.getInstance().deleteAllObject(RemindMsg.class);
            OrmPersistManager.getInstance().saveObjects(remindMsgList);
        }
    }


    public static List<RemindMsg> getStartLiveMsgList() {
        List<RemindMsg> mStartLiveMsgList = OrmPersistManager.getInstance().queryItems(RemindMsg.class, RemindMsgDao.Properties.Remind_type.eq(REMIND_TYPE_START_LIVE_MSG));
        if (mStartLiveMsgList.size() <= 0) {
            mStartLiveMsgList = null;
        }
        return mStartLiveMsgList;
    }

    public static List<RemindMsg> getNotStartLiveMsgList() {
        List<RemindMsg> mNotStartLiveMsgList = OrmPersistManager.getInstance().queryItems(RemindMsg.class, RemindMsgDao.Properties.Remind_type.notEq(REMIND_TYPE_START_LIVE_MSG));
        if (mNotStartLiveMsgList.size() <= 0) {
            mNotStartLiveMsgList = null;
        }
        return mNotStartLiveMsgList;
    }

    public static void setRemindMsgHasReadStatus(long no, boolean hasRead) {
        // Loads the row whose key is no, sets has_read on that object and saves it back, so only
        // that one message changes.
        RemindMsg mOneMsg = OrmPersistManager.getInstance().query(RemindMsg.class, no);
        mOneMsg.setHas_read(hasRead);
        OrmPersistManager.getInstance().saveObject(mOneMsg);
    }

    public static void setRemindMsgIsNewStatus(long no, boolean isNew) {
        RemindMsg mOneMsg = OrmPersistManager.getInstance().query(RemindMsg.class, no);
        mOneMsg.setIs_new(isNew);
        OrmPersistManager.getInstance().saveObject(mOneMsg);
    }

    public static void setRemindMsgListIsNewStatus(List<RemindMsg> remindMsgList, boolean isNew) {
        // Flags are changed in memory first so that a single saveObjects call writes the whole
        // list.
        for (RemindMsg mSingleMsg : remindMsgList) {
            mSingleMsg.setIs_new(isNew);
        }
        OrmPersistManager.getInstance().saveObjects(remindMsgList);
    }

    public static void setRemindMsgListHasReadStatus(List<RemindMsg> remindMsgList, boolean hasReaded) {
        for (RemindMsg mSingleMsg : remindMsgList) {
            mSingleMsg.setHas_read(hasReaded);
        }
        OrmPersistManager.getInstance().saveObjects(remindMsgList);
    }


    public static void setStartLiveMsgListAllHasReaded() {
        // Queries the database again instead of taking a list, so every stored start-live reminder
        // is marked, not only the ones a caller holds.
        List<RemindMsg> mStartLiveMsgList = getStartLiveMsgList();
        // the getter returns null when there are no messages
        if (mStartLiveMsgList == null) {
            return;
        }

        for (RemindMsg mSingleMsg : mStartLiveMsgList) {
            mSingleMsg.setHas_read(true);
        }
        OrmPersistManager.getInstance().saveObjects(mStartLiveMsgList);
    }

    public static void setNotStartLiveMsgListAllHasReaded() {
        List<RemindMsg> mNotStartLiveMsgList = getNotStartLiveMsgList();
        // the getter returns null when there are no messages
        if (mNotStartLiveMsgList == null) {
            return;
        }

        for (RemindMsg mSingleMsg : mNotStartLiveMsgList) {
            mSingleMsg.setHas_read(true);
        }
        OrmPersistManager.getInstance().saveObjects(mNotStartLiveMsgList);
    }

    public static void deleteAllMsgList() {
        OrmPersistManager.getInstance().deleteAllObject(RemindMsg.class);
    }
}
