package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

/**
 * Cache for the chat-room rule notices shown at the top of every live room's chat list.
 */
public class ChatRoomRuleMsgCacheApi {

    /**
     * When isAppend is false, every stored rule is deleted first, so the cache then holds exactly
     * ruleMsgList. When it is true, the list is saved on top of what is already stored.
     */
    public static void saveChatRoomRuleMsgList(List<ChatRoomRuleMsg> ruleMsgList, boolean isAppend) {
        if (!isAppend) {
            OrmPersistManager.getInstance().deleteAllObject(ChatRoomRuleMsg.class);
        }
        OrmPersistManager.getInstance().saveObjects(ruleMsgList);
    }

    /**
     * All stored rules, an empty list when none. No is the table's rowid, so a full scan returns
     * them in the order they were synced.
     */
    public static List<ChatRoomRuleMsg> getChatRoomRuleMsgList() {
        return OrmPersistManager.getInstance().readObjects(ChatRoomRuleMsg.class);
    }
}
