/*
 * Binds one SQLite database to six entity DAOs and gives each DAO its own configuration and
 * identity-scope cache. The constructor clones every DAO's template config from the supplied map,
 * creates a scope of the requested type on each clone, builds the DAOs on those clones, and
 * registers each DAO under its entity class. Callers then fetch a DAO through its getter, or use
 * the entity-typed operations inherited from the base session. clear() drops all cached entities
 * at once.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @brief 以对象方式操作数据
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each entity has a pair of fields: the session's own copy of the DAO config, which holds the
     * identity scope, and the DAO built on that copy.
     */
    private final DaoConfig userInfoDaoConfig;
    private final UserInfoDao userInfoDao;
    
    //推送配置
    private final DaoConfig pushMsgConfigDaoConfig;
    private final PushMsgConfigDao pushMsgConfigDao;
    
    //礼物相关dao操作
    private final DaoConfig giftItemDaoConfig;
    private final GiftItemDao giftItemDao;
    
    //提醒消息
    private final DaoConfig remindMsgDaoConfig;
    private final RemindMsgDao remindMsgDao;
    
    //聊天室规则消息
    private final DaoConfig chatRoomRuleMsgDaoConfig;
    private final ChatRoomRuleMsgDao chatRoomRuleMsgDao;

    //欢迎页面
    private final DaoConfig startPageInfoDaoConfig;
    private final StartPageInfoDao startPageInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope created by initIdentityScope local to this session instead of
        // attaching it to the shared template in the map. The map must contain an entry for each
        // of the six DAO classes, because a missing key returns null and the clone() call then
        // throws.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        pushMsgConfigDaoConfig = daoConfigMap.get(PushMsgConfigDao.class).clone();
        pushMsgConfigDaoConfig.initIdentityScope(type);
        
        giftItemDaoConfig = daoConfigMap.get(GiftItemDao.class).clone();
        giftItemDaoConfig.initIdentityScope(type);
        
        remindMsgDaoConfig = daoConfigMap.get(RemindMsgDao.class).clone();
        remindMsgDaoConfig.initIdentityScope(type);
        
        chatRoomRuleMsgDaoConfig = daoConfigMap.get(ChatRoomRuleMsgDao.class).clone();
        chatRoomRuleMsgDaoConfig.initIdentityScope(type);

        startPageInfoDaoConfig = daoConfigMap.get(StartPageInfoDao.class).clone();
        startPageInfoDaoConfig.initIdentityScope(type);
        
        // DAOs are built only after every config has its scope, and each one receives this session
        // so it can reach the session's other DAOs.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        pushMsgConfigDao =new PushMsgConfigDao(pushMsgConfigDaoConfig, this);
        giftItemDao = new GiftItemDao(giftItemDaoConfig,this);
        remindMsgDao = new RemindMsgDao(remindMsgDaoConfig, this);
        chatRoomRuleMsgDao = new ChatRoomRuleMsgDao(chatRoomRuleMsgDaoConfig, this);
        startPageInfoDao = new StartPageInfoDao(startPageInfoDaoConfig, this);
        
        

        // Registering maps each entity class to its DAO, so inherited methods that take an entity
        // or an entity class, such as insert or load, are routed to the right table.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(PushMsgConfig.class, pushMsgConfigDao);
        registerDao(GiftItem.class,giftItemDao);
        registerDao(RemindMsg.class, remindMsgDao);
        registerDao(ChatRoomRuleMsg.class, chatRoomRuleMsgDao);
        registerDao(StartPageInfo.class, startPageInfoDao);
        
        
    
    }

    /**
     * Empties the six entity caches only; no rows are touched. Later loads read from the database
     * again instead of returning previously cached objects.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        pushMsgConfigDaoConfig.getIdentityScope().clear();
        giftItemDaoConfig.getIdentityScope().clear();
        remindMsgDaoConfig.getIdentityScope().clear();
        chatRoomRuleMsgDaoConfig.getIdentityScope().clear();
        startPageInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO instance created in the constructor.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
    
    public PushMsgConfigDao getPushMsgConfigDao(){
       return pushMsgConfigDao;
    }
    
    public GiftItemDao getGiftItemDao(){
        return giftItemDao;
    }

    public RemindMsgDao getRemindMsgDao() {
        return remindMsgDao;
    }

    public ChatRoomRuleMsgDao getChatRoomRuleMsgDao() {
        return chatRoomRuleMsgDao;
    }

    public StartPageInfoDao getStartPageInfoDao() {
        return startPageInfoDao;
    }
}
