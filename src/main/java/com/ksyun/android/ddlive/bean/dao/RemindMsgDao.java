/*
 * Maps RemindMsg objects to rows of "REMIND_MSG", with nine columns that are all nullable.
 * bindValues leaves each null field unbound so it is stored as NULL. The readers check isNull on
 * every column so NULL comes back as null. The two Booleans are stored as INTEGER 1 or 0, which
 * keeps null, true and false apart. Properties, createTable, bindValues and both readEntity
 * methods share one column order, from NO at 0 to REMIND_TYPE at 8, and must change together.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.RemindMsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REMIND_MSG", a persistable version of {@link RemindMsg}.
 */
public class RemindMsgDao extends AbstractDao<RemindMsg, Long> {

    public static final String TABLENAME = "REMIND_MSG";

    /**
     * Properties of entity RemindMsg. Each ordinal is the column position and cursor offset; the
     * bind index is ordinal + 1.
     */
    public static class Properties {
        /**
         * The key property. Ordinal 0 gives cursor offset 0 and bind index 1. The same ordinal + 1
         * rule runs up to Remind_type at ordinal 8, which binds at index 9.
         */
        public final static Property No = new Property(0, Long.class, "no", true, "NO");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Alert = new Property(2, String.class, "alert", false, "ALERT");
        public final static Property Remind_json = new Property(3, String.class, "remind_json", false, "REMIND_JSON");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        /**
         * Declared with the boxed Boolean.class, so the column is nullable, unlike the primitive
         * toggles in PushMsgConfigDao.
         */
        public final static Property Is_new = new Property(6, Boolean.class, "is_new", false, "IS_NEW");
        public final static Property Has_read = new Property(7, Boolean.class, "has_read", false, "HAS_READ");
        public final static Property Remind_type = new Property(8, Integer.class, "remind_type", false, "REMIND_TYPE");
    }

    public RemindMsgDao(DaoConfig config) {
        super(config);
    }

    public RemindMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept instead of making the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: no
                "\"TIME\" INTEGER," + // 1: time
                "\"ALERT\" TEXT," + // 2: alert
                "\"REMIND_JSON\" TEXT," + // 3: remind_json
                "\"CONTENT\" TEXT," + // 4: content
                "\"URL\" TEXT," + // 5: url
                "\"IS_NEW\" INTEGER," + // 6: is_new
                "\"HAS_READ\" INTEGER," + // 7: has_read
                "\"REMIND_TYPE\" INTEGER);"); // 8: remind_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RemindMsg entity) {
        // Every column is nullable and bound only when set, so earlier bindings are cleared first.
        stmt.clearBindings();

        // A null no leaves the key unbound, so SQLite assigns the row id. A set no is written as
        // given.
        Long no = entity.getNo();
        if (no != null) {
            stmt.bindLong(1, no);
        }
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
        String alert = entity.getAlert();
        if (alert != null) {
            stmt.bindString(3, alert);
        }
        String remind_json = entity.getRemind_json();
        if (remind_json != null) {
            stmt.bindString(4, remind_json);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        // Binding only a non-null flag keeps three states. For example, is_new true binds 1, false
        // binds 0, and null leaves the column NULL.
        Boolean is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(7, is_new ? 1L : 0L);
        }
        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            stmt.bindLong(8, has_read ? 1L : 0L);
        }
        Integer remind_type = entity.getRemind_type();
        if (remind_type != null) {
            // Bound as a long. getInt reads it back, so codes must fit in an int.
            stmt.bindLong(9, remind_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RemindMsg readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the positional constructor, whose argument order must match
        // the column order.
        RemindMsg entity = new RemindMsg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alert
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remind_json
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_new
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // has_read
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // remind_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemindMsg entity, int offset) {
        // Refills an existing entity in place, with the same order and null handling as the
        // constructor path.
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAlert(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemind_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_new(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHas_read(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRemind_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RemindMsg entity, long rowId) {
        // Gives an entity inserted without a key the row id SQLite assigned, so it can later be
        // updated or deleted by key.
        entity.setNo(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RemindMsg entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getNo() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update stored rows and write generated keys back into entities.
        return true;
    }
}
