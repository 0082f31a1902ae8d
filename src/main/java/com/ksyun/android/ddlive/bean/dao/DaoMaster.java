/*
 * Builds and tears down the local SQLite schema of six tables and hands greenDAO their DAO
 * configs. The OpenHelper subclasses call createAllTables on first creation, and DevOpenHelper
 * drops and recreates every table on a version change. The constructor registers each DAO class,
 * and newSession passes the resulting config map to a DaoSession. A new DAO must be added to
 * createAllTables, dropAllTables and the constructor, or its table and config go missing.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the local database: registers the six DAOs whose configs DaoSession reads, and
 * creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes an existing database go through onUpgrade,
     * which in DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the underlying database tables. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        PushMsgConfigDao.createTable(db, ifNotExists);
        GiftItemDao.createTable(db, ifNotExists);
        RemindMsgDao.createTable(db, ifNotExists);
        ChatRoomRuleMsgDao.createTable(db, ifNotExists);
        StartPageInfoDao.createTable(db, ifNotExists);
    }

    /** Drops the underlying database tables. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        PushMsgConfigDao.dropTable(db, ifExists);
        GiftItemDao.dropTable(db, ifExists);
        RemindMsgDao.dropTable(db, ifExists);
        ChatRoomRuleMsgDao.dropTable(db, ifExists);
        StartPageInfoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false is enough here, because onCreate only runs for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** Upgrading drops every table and creates them again, so all stored data is lost. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on a table the old schema lacked.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering a DAO class puts its config into daoConfigMap, which DaoSession reads to
        // build that DAO.
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(PushMsgConfigDao.class);
        registerDaoClass(GiftItemDao.class);
        registerDaoClass(RemindMsgDao.class);
        registerDaoClass(ChatRoomRuleMsgDao.class);
        registerDaoClass(StartPageInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope makes one session return the same cached object for the same
        // key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
