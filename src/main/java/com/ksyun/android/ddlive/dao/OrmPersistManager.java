/*
 * Maps each persisted bean class to its greenDAO DAO and routes generic save, load, query and
 * delete calls through that map. One instance is created eagerly during class initialization. It
 * opens the writable info.db database using KsyunLiveClient.sApplicationContext, creates a single
 * session, takes six DAOs from it and fills classMap. All of that state is held in static fields.
 * Callers pass either a bean object, whose runtime class selects the DAO, or the bean Class
 * itself.
 */
package com.ksyun.android.ddlive.dao;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.ChatRoomRuleMsgDao;
import com.ksyun.android.ddlive.bean.dao.DaoMaster;
import com.ksyun.android.ddlive.bean.dao.DaoSession;
import com.ksyun.android.ddlive.bean.dao.GiftItemDao;
import com.ksyun.android.ddlive.bean.dao.PushMsgConfigDao;
import com.ksyun.android.ddlive.bean.dao.RemindMsgDao;
import com.ksyun.android.ddlive.bean.dao.StartPageInfoDao;
import com.ksyun.android.ddlive.bean.dao.UserInfoDao;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmPersistManager {
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;
    private static UserInfoDao userInfoDao;
    private static GiftItemDao giftItemDao;
    private static PushMsgConfigDao pushMsgConfigDao;
    private static RemindMsgDao remindMsgDao;
    private static ChatRoomRuleMsgDao chatRoomRuleMsgDao;
    private static StartPageInfoDao startPageInfoDao;
    /**
     * This runs the constructor during class initialization, so
     * KsyunLiveClient.sApplicationContext must be set before this class is first used.
     */
    private static OrmPersistManager instance = new OrmPersistManager();
    /**
     * The declaration must stay without an initializer. Static fields initialize in textual order,
     * so an initializer here would run after the constructor and replace the map it just filled.
     */
    private static HashMap<Class, AbstractDao> classMap;



    /**
     * Opens info.db once through greenDAO's DevOpenHelper and caches the DaoMaster; later calls
     * ignore their context. DevOpenHelper drops and recreates all tables when the schema version
     * rises, so stored rows do not survive an upgrade.
     */
    public DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper openHelper = new DaoMaster.DevOpenHelper(context, "info.db",
                    null);
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds the master first if needed, then caches one session. Every DAO comes from that
     * session, so they share its identity scope.
     */
    public DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    private OrmPersistManager() {
        DaoSession daoSession = getDaoSession(KsyunLiveClient.sApplicationContext);
        initDao(daoSession);
        initClassMap();
    }

    /**
     * Must run before initClassMap, which copies these static DAO references into the map.
     */
    private void initDao(DaoSession daoSession) {
        userInfoDao = daoSession.getUserInfoDao();
        giftItemDao = daoSession.getGiftItemDao();
        pushMsgConfigDao = daoSession.getPushMsgConfigDao();
        remindMsgDao = daoSession.getRemindMsgDao();
        chatRoomRuleMsgDao = daoSession.getChatRoomRuleMsgDao();
        startPageInfoDao = daoSession.getStartPageInfoDao();
    }

    private void initClassMap() {
        classMap = new HashMap<>();
        classMap.put(UserInfo.class, userInfoDao);
        classMap.put(GiftItem.class, giftItemDao);
        classMap.put(PushMsgConfig.class, pushMsgConfigDao);
        classMap.put(RemindMsg.class, remindMsgDao);
        classMap.put(ChatRoomRuleMsg.class, chatRoomRuleMsgDao);
        classMap.put(StartPageInfo.class, startPageInfoDao);
    }

    public static OrmPersistManager getInstance() {
        return instance;
    }

    /**
     * Picks the DAO by the object's exact runtime class. A subclass or an unmapped class gets null
     * from the map, and the call then throws NullPointerException. insertOrReplace overwrites any
     * row that has the same key.
     */
    public void saveObject(Object object) {
        classMap.get(object.getClass()).insertOrReplace(object);
    }

    /**
     * An empty list, a null list or a null first element returns without writing anything. Only
     * the first element chooses the DAO, so the whole list must hold one mapped class. For
     * example, three GiftItem rows all go to giftItemDao in a single transaction.
     */
    public void saveObjects(List objects) {
        if (objects == null || objects.size() == 0 || objects.get(0) == null) {
            return;
        }
        classMap.get(objects.get(0).getClass()).insertOrReplaceInTx(objects);
    }

    /**
     * Returns every row of the mapped table. The cast is unchecked, so T must match beanClass.
     */
    public <T> List<T> readObjects(Class beanClass) {
        return (List<T>) classMap.get(beanClass).loadAll();
    }

    public void deleteAllObject(Class beanClass) {
        classMap.get(beanClass).deleteAll();
    }

    public void delete(Object object) {
        classMap.get(object.getClass()).delete(object);
    }

    /**
     * Deletes the row whose primary key equals key; the long is boxed to Long for deleteByKey.
     */
    public void delete(Class beanClass, long key) {
        classMap.get(beanClass).deleteByKey(key);
    }

    /**
     * load returns null when no row has that key. A row already loaded in this session comes back
     * as the cached object.
     */
    public <T> T query(Class beanClass, long key) {
        return (T) classMap.get(beanClass).load(key);
    }

    /**
     * Each condition is added with where, and the conditions are combined with AND. With no
     * conditions, the builder lists the whole table.
     */
    public <T> List<T> queryItems(Class<T> beanClass, WhereCondition... conditions) {
        AbstractDao dao = classMap.get(beanClass);
        QueryBuilder queryBuilder = dao.queryBuilder();
        for (WhereCondition condition : conditions) {
            queryBuilder.where(condition);
        }
        return queryBuilder.list();
    }

    /**
     * Clears all six mapped tables with one deleteAll each and no shared transaction, so a failure
     * partway through leaves some tables already emptied.
     */
    public void changeAccount() {
        for (Map.Entry<Class, AbstractDao> entry : classMap.entrySet()) {
            entry.getValue().deleteAll();
        }
    }

}
