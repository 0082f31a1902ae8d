/*
 * Maps GiftItem objects to rows of the GIFT_ITEM SQLite table through greenDAO's AbstractDao
 * hooks, keyed by a long gift id. Properties fixes each column's ordinal. That ordinal is the
 * cursor offset used by readEntity and is one less than the statement index used by bindValues,
 * and createTable declares the columns in the same order. Five columns are optional: they are
 * skipped when binding if null and read back as null. Inserts write the SQLite row id back into
 * the entity as its gift id.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ksyun.android.ddlive.bean.business.GiftItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * @brief DAO for table &quot;GIFT_ITEM&quot;, a persistable version of {@link GiftItem}.
 */
public class GiftItemDao extends AbstractDao<GiftItem, Long> {

    /**
     * Used for queries, and matches the quoted name in the DDL below.
     */
    public static final String TABLENAME = "GIFT_ITEM";

    /**
     * Properties of entity GiftItem.<br/> Can be used for QueryBuilder and for
     * referencing column names.
     * 
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal: it is the cursor offset in readEntity,
         * and plus one it is the bind index in bindValues. The true flag on GiftId marks it as the
         * primary key.
         */
        public final static Property GiftId = new Property(0, long.class, "GiftId", true, "GIFT_ID");
        public final static Property GiftName = new Property(1, String.class, "GiftName", false, "GIFT_NAME");
        public final static Property GiftUrl = new Property(2, String.class, "GiftUrl", false, "GIFT_URL");

        public final static Property IsContinueSend = new Property(3, int.class, "IsContinueSend", false,
                "IS_CONTINUE_SEND");
        public final static Property GiftAnimationType = new Property(4, int.class, "GiftAnimationType", false,
                "GIFT_ANIMATION_TYPE");
        public final static Property ExpValue = new Property(5, int.class, "ExpValue", false, "EXP_VALUE");
        public final static Property Version = new Property(6, int.class, "Version", false, "VERSION");
        public final static Property GiftAnimationUrl = new Property(7, String.class, "GiftAnimationUrl", false,
                "GIFT_ANIMATION_URL");
        /**
         * Integer.class, unlike int.class, marks a nullable column. GiftAnimationTime and
         * SortIndex are the nullable numeric columns and may be read back as null.
         */
        public final static Property GiftAnimationTime = new Property(8, Integer.class, "GiftAnimationTime", false,
                "GIFT_ANIMATION_TIME");
        public final static Property GiftFictitiousPrice = new Property(9, int.class, "GiftFictitiousPrice", false,
                "GIFT_FICTITIOUS_PRICE");
        public final static Property SortIndex = new Property(10, Integer.class, "SortIndex", false, "SORT_INDEX");
        public final static Property LocalUri = new Property(11, String.class, "LocalUri", false, "LOCAL_URI");
        public final static Property LocalSetUri = new Property(12, String.class, "LocalSetUri", false, "LOCAL_SET_URI");
    }

    /**
     * Builds the DAO without a session, so it has no access to a session's other DAOs.
     */
    public GiftItemDao(DaoConfig config) {
        super(config);
    }

    public GiftItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding IF NOT EXISTS makes the create a no-op when the table already exists, rather than
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Property ordinals. The five columns without NOT NULL are
        // exactly the ones bindValues skips when their value is null.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_ITEM\" (" +//
                "\"GIFT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: GiftId
                "\"GIFT_NAME\" TEXT NOT NULL ," + // 1: GiftName
                "\"GIFT_URL\" TEXT NOT NULL ," + // 2: GiftUrl
                "\"IS_CONTINUE_SEND\" INTEGER NOT NULL ," + // 3: IsContinueSend
                "\"GIFT_ANIMATION_TYPE\" INTEGER NOT NULL ,"+// 4: GiftAnimationType
                "\"EXP_VALUE\" INTEGER NOT NULL ,"+// 5: ExpValue
                "\"VERSION\" INTEGER NOT NULL ,"+// 6: version
                "\"GIFT_ANIMATION_URL\" TEXT," + // 7: GiftAnimationUrl
                "\"GIFT_ANIMATION_TIME\" INTEGER," + // 8: GiftAnimationTime
                "\"GIFT_FICTITIOUS_PRICE\" INTEGER NOT NULL ," + // 9: GiftFictitiousPrice
                "\"SORT_INDEX\" INTEGER," + // 10: SortIndex                
                "\"LOCAL_URI\" TEXT," + //LocalUri
                "\"LOCAL_SET_URI\" TEXT);"); // LocalSetUri

    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftItem entity) {
        // The same prepared statement is reused across entities. Clearing it first makes every
        // optional slot skipped below bind as NULL, instead of keeping the value from the previous
        // entity.
        stmt.clearBindings();

        // Statement indexes are ordinal plus one: GiftId, ordinal 0, binds at 1, and SortIndex,
        // ordinal 10, binds at 11.
        stmt.bindLong(1, entity.getGiftId());
        // The name and URL are bound without a null check, matching their NOT NULL columns. Both
        // must be non-null when the entity is saved.
        stmt.bindString(2, entity.getGiftName());
        stmt.bindString(3, entity.getGiftUrl());
        stmt.bindLong(4, entity.getIsContinueSend());
        stmt.bindLong(5, entity.getGiftAnimationType());

        stmt.bindLong(6, entity.getExpValue());
        stmt.bindLong(7, entity.getVersion());
 
        String GiftAnimationUrl = entity.getGiftAnimationUrl();
        // A null URL leaves slot 8 unbound, so the column stores NULL.
        if (GiftAnimationUrl != null) {
            stmt.bindString(8, GiftAnimationUrl);
        }
 
        Integer GiftAnimationTime = entity.getGiftAnimationTime();
        if (GiftAnimationTime != null) {
            stmt.bindLong(9, GiftAnimationTime);
        }
        stmt.bindLong(10, entity.getGiftFictitiousPrice());
 
        Integer SortIndex = entity.getSortIndex();
        if (SortIndex != null) {
            stmt.bindLong(11, SortIndex);
        }
        String LocalUri = entity.getLocalUri();
        if(LocalUri!=null){
            stmt.bindString(12, LocalUri);
        }
        
        String LocalSetUri = entity.getLocalSetUri();
        if(LocalSetUri!=null){
            stmt.bindString(13, LocalSetUri);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor. It is read as a
        // primitive long, so it is never null here.
        return cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public GiftItem readEntity(Cursor cursor, int offset) {
        // offset lets this entity's 13 columns start partway along a wider cursor. Each nullable
        // column is tested with isNull first, because getInt would turn a NULL into 0 and
        // getString would not preserve the difference.
        GiftItem entity = new GiftItem( //
                cursor.getLong(offset + 0), // GiftId
                cursor.getString(offset + 1), // GiftName
                cursor.getString(offset + 2), // GiftUrl
                cursor.getInt(offset + 3), // IsContinueSend
                cursor.getInt(offset + 4), // GiftAnimationType
                cursor.getInt(offset +5),//ExpValue
                cursor.getInt(offset + 6), // Version
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // GiftAnimationUrl
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // GiftAnimationTime
                cursor.getInt(offset + 9), // GiftFictitiousPrice                                               
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // SortIndex
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //LocalUri
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)  //LocalSetUri
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GiftItem entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the
        // constructor-based readEntity.
        entity.setGiftId(cursor.getLong(offset + 0));
        entity.setGiftName(cursor.getString(offset + 1));
        entity.setGiftUrl(cursor.getString(offset + 2));
        entity.setIsContinueSend(cursor.getInt(offset + 3));
        entity.setGiftAnimationType(cursor.getInt(offset + 4));
        entity.setExpValue(cursor.getInt(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        
        entity.setGiftAnimationUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGiftAnimationTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGiftFictitiousPrice(cursor.getInt(offset + 9));
         
        entity.setSortIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalUri(cursor.isNull(offset + 11)?null:cursor.getString(offset + 11));
        entity.setLocalSetUri(cursor.isNull(offset + 12)?null:cursor.getString(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GiftItem entity, long rowId) {
        // GIFT_ID is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id. The rowId
        // returned by the insert is therefore the stored gift id, and it is copied back into the
        // entity.
        entity.setGiftId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GiftItem entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getGiftId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares GiftItem mutable, which the setter-based readEntity and
        // updateKeyAfterInsert depend on.
        return true;
    }
}
