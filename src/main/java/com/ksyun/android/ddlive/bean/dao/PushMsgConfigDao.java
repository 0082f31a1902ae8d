/*
 * Maps PushMsgConfig objects to rows of "PUSH_MSG_CONFIG", keyed by openId, with two boolean
 * toggles. The toggles are primitive booleans stored as NOT NULL INTEGER 1 or 0. Only the key is
 * nullable, so only the key needs null checks on write and read. bindValues, readKey and both
 * readEntity methods all depend on the column order in Properties and createTable.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.PushMsgConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MSG_CONFIG", a persistable version of {@link PushMsgConfig}.
 */
public class PushMsgConfigDao extends AbstractDao<PushMsgConfig, Long> {

    public static final String TABLENAME = "PUSH_MSG_CONFIG";

    /**
     * Properties of entity PushMsgConfig. Each ordinal is the column position and cursor offset;
     * the bind index is ordinal + 1.
     */
    public static class Properties {
        /**
         * The key property at ordinal 0. A null openId lets SQLite assign the row id.
         */
        public final static Property OpenId = new Property(0, Long.class, "openId", true, "OPEN_ID");
        /**
         * Declared as primitive boolean.class, which matches the NOT NULL column. No null can
         * reach it from the entity.
         */
        public final static Property ToggleFans = new Property(1, boolean.class, "toggleFans", false, "TOGGLE_FANS");
        public final static Property ToggleFollow = new Property(2, boolean.class, "toggleFollow", false, "TOGGLE_FOLLOW");
    }

    public PushMsgConfigDao(DaoConfig config) {
        super(config);
    }

    public PushMsgConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG_CONFIG\" (" +
                "\"OPEN_ID\" INTEGER PRIMARY KEY ," + // 0: openId
                "\"TOGGLE_FANS\" INTEGER NOT NULL ," + // 1: toggleFans
                "\"TOGGLE_FOLLOW\" INTEGER NOT NULL );"); // 2: toggleFollow
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsgConfig entity) {
        // Clearing is needed because a null openId leaves index 1 unbound, and a reused statement
        // would otherwise keep the previous key.
        stmt.clearBindings();

        Long openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindLong(1, openId);
        }
        // true is stored as 1 and false as 0. Both toggles are always bound, so the NOT NULL
        // constraints hold.
        stmt.bindLong(2, entity.getToggleFans() ? 1L : 0L);
        stmt.bindLong(3, entity.getToggleFollow() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PushMsgConfig readEntity(Cursor cursor, int offset) {
        PushMsgConfig entity = new PushMsgConfig(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // openId
                cursor.getShort(offset + 1) != 0, // toggleFans
                cursor.getShort(offset + 2) != 0 // toggleFollow
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushMsgConfig entity, int offset) {
        // Refills an existing entity in place, with the same mapping as the constructor path.
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToggleFans(cursor.getShort(offset + 1) != 0);
        entity.setToggleFollow(cursor.getShort(offset + 2) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PushMsgConfig entity, long rowId) {
        // Copies the row id assigned by SQLite into openId after an insert without a key.
        entity.setOpenId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PushMsgConfig entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getOpenId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
