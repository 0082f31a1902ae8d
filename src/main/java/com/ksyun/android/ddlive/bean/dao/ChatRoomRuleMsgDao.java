/*
 * Maps ChatRoomRuleMsg objects to rows of "CHAT_ROOM_RULE_MSG" for greenDAO. bindValues writes an
 * entity into an insert or update statement. readKey and both readEntity methods turn a cursor row
 * back into a key or an entity. Both directions rely on the column order fixed by Properties and
 * createTable, so these three must change together. DaoMaster registers this DAO and calls
 * createTable and dropTable with the other tables.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ROOM_RULE_MSG", a persistable version of {@link ChatRoomRuleMsg}.
 */
public class ChatRoomRuleMsgDao extends AbstractDao<ChatRoomRuleMsg, Long> {

    public static final String TABLENAME = "CHAT_ROOM_RULE_MSG";

    /**
     * Properties of entity ChatRoomRuleMsg. Each ordinal is the column position and cursor offset;
     * the bind index is ordinal + 1.
     */
    public static class Properties {
        /**
         * The key property. Its ordinal 0 means the key is read at cursor offset 0 and bound at
         * index 1.
         */
        public final static Property No = new Property(0, Long.class, "no", true, "NO");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Href = new Property(3, String.class, "href", false, "HREF");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }

    public ChatRoomRuleMsgDao(DaoConfig config) {
        super(config);
    }

    public ChatRoomRuleMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept instead of making the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_RULE_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: no
                "\"TIME\" INTEGER," + // 1: time
                "\"TYPE\" INTEGER," + // 2: type
                "\"HREF\" TEXT," + // 3: href
                "\"CONTENT\" TEXT);"); // 4: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_RULE_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRoomRuleMsg entity) {
        // Every column is nullable and bound only when set, so earlier bindings are cleared first.
        stmt.clearBindings();

        // A null no leaves the key column unbound, so SQLite picks the row id itself (INTEGER
        // PRIMARY KEY aliases the rowid).
        Long no = entity.getNo();
        if (no != null) {
            stmt.bindLong(1, no);
        }
        Integer time = entity.getTime();
        if (time != null) {
            // The Integer is widened to long, because SQLiteStatement only binds 64-bit integers.
            stmt.bindLong(2, time);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(4, href);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 3, the key is
        // read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatRoomRuleMsg readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the positional constructor. Each isNull check keeps a NULL
        // column null instead of turning it into 0.
        ChatRoomRuleMsg entity = new ChatRoomRuleMsg(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // href
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatRoomRuleMsg entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructor path.
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatRoomRuleMsg entity, long rowId) {
        // Gives an entity that was inserted without a key the row id SQLite assigned, so later
        // updates and deletes can find its row.
        entity.setNo(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatRoomRuleMsg entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getNo() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update stored rows and write generated keys back into entities.
        return true;
    }
}
