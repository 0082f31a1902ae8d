/*
 * Maps StartPageInfo objects to rows of "START_PAGE_INFO" for greenDAO. The key, the three times
 * and the stay time are primitives in NOT NULL columns. They are always bound and always read
 * without null checks. Only ImageUrl and LocalImagePath are nullable text. bindValues, readKey and
 * both readEntity methods rely on the shared column order from ID at 0 to LOCAL_IMAGE_PATH at 5.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "START_PAGE_INFO", a persistable version of {@link StartPageInfo}.
 */
public class StartPageInfoDao extends AbstractDao<StartPageInfo, Long> {

    public static final String TABLENAME = "START_PAGE_INFO";

    /**
     * Properties of entity StartPageInfo. Each ordinal is the column position and cursor offset;
     * the bind index is ordinal + 1.
     */
    public static class Properties {
        /**
         * Declared as primitive long.class, so the key is never null while it is on an entity.
         */
        public final static Property Id = new Property(0, long.class, "Id", true, "ID");
        public final static Property ImageUrl = new Property(1, String.class, "ImageUrl", false, "IMAGE_URL");
        /**
         * Primitive int in a NOT NULL column, unlike the nullable Integer columns of the message
         * tables.
         */
        public final static Property StartTime = new Property(2, int.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, int.class, "EndTime", false, "END_TIME");
        public final static Property StayTime = new Property(4, int.class, "StayTime", false, "STAY_TIME");
        public final static Property LocalImagePath = new Property(5, String.class, "LocalImagePath", false,
                "LOCAL_IMAGE_PATH");
    }

    public StartPageInfoDao(DaoConfig config) {
        super(config);
    }

    public StartPageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on the key means a row can never have a NULL ID, which lets readKey skip the
        // isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"START_PAGE_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: Id
                "\"IMAGE_URL\" TEXT," + // 1: ImageUrl
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: StartTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: EndTime
                "\"STAY_TIME\" INTEGER NOT NULL ," + // 4: StayTime
                "\"LOCAL_IMAGE_PATH\" TEXT);"); // 5: LocalImagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_PAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StartPageInfo entity) {
        // Clearing still matters, because the two text columns are only bound when set and would
        // otherwise keep earlier strings.
        stmt.clearBindings();

        // The primitive Id is always bound. An entity whose Id was never set binds 0 as its key
        // instead of letting SQLite choose one.
        stmt.bindLong(1, entity.getId());
        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(2, ImageUrl);
        }
        // The times and the stay time are always bound, which satisfies their NOT NULL
        // constraints.
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStayTime());
        String LocalImagePath = entity.getLocalImagePath();
        if (LocalImagePath != null) {
            stmt.bindString(6, LocalImagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed, because the ID column is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StartPageInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the positional constructor. Only the two text columns need
        // isNull checks.
        StartPageInfo entity = new StartPageInfo(
                cursor.getLong(offset + 0), // Id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ImageUrl
                cursor.getInt(offset + 2), // StartTime
                cursor.getInt(offset + 3), // EndTime
                cursor.getInt(offset + 4), // StayTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // LocalImagePath
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StartPageInfo entity, int offset) {
        // Refills an existing entity in place, with the same mapping as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.getInt(offset + 2));
        entity.setEndTime(cursor.getInt(offset + 3));
        entity.setStayTime(cursor.getInt(offset + 4));
        entity.setLocalImagePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StartPageInfo entity, long rowId) {
        // Stores the row id SQLite reports after an insert back into Id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StartPageInfo entity) {
        // getId is autoboxed into a Long, so the key is null only when the entity itself is null.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update stored rows and write row ids back into entities.
        return true;
    }
}
