/*
 * Maps CornFieldInfoEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a Long _id. createTable and dropTable run the table's DDL, and bindValues writes an
 * entity's twelve fields into an insert or update statement. readKey and the two readEntity
 * methods read a cursor row back. One column order is shared by four things: the Properties
 * ordinals, the CREATE TABLE text, the bind indices (ordinal + 1) and the cursor reads (offset +
 * ordinal). Adding or moving a column means changing all four together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.mitanor.cornassit.main.data.dao.cornfield;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CORN_FIELD_INFO_ENTITY".
*/
public class CornFieldInfoEntityDao extends AbstractDao<CornFieldInfoEntity, Long> {

    /**
     * Table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CORN_FIELD_INFO_ENTITY";

    /**
     * Properties of entity CornFieldInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in the CREATE TABLE list and in cursor reads. Only
         * Id is the primary key, and it is stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property From = new Property(3, String.class, "from", false, "FROM");
        public final static Property RelateType = new Property(4, Integer.class, "relateType", false, "RELATE_TYPE");
        public final static Property RelateName = new Property(5, String.class, "relateName", false, "RELATE_NAME");
        public final static Property DisplayType = new Property(6, Integer.class, "displayType", false, "DISPLAY_TYPE");
        /**
         * HasVideo is a Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property HasVideo = new Property(7, Boolean.class, "hasVideo", false, "HAS_VIDEO");
        public final static Property TagName = new Property(8, String.class, "tagName", false, "TAG_NAME");
        public final static Property CoverUrlJson = new Property(9, String.class, "coverUrlJson", false, "COVER_URL_JSON");
        public final static Property Addition = new Property(10, String.class, "addition", false, "ADDITION");
        public final static Property InsertTime = new Property(11, Long.class, "insertTime", false, "INSERT_TIME");
    };


    /**
     * Config-only constructor; the second form also passes the owning DaoSession to the base
     * class.
     */
    public CornFieldInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CornFieldInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are single-quoted, which lets the reserved word FROM serve as a column name.
        // AUTOINCREMENT on _id means an insert with a null id gets a fresh row id that deleted
        // rows never give back.
        db.execSQL("CREATE TABLE " + constraint + "'CORN_FIELD_INFO_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ITEM_ID' TEXT," + // 1: itemId
                "'TITLE' TEXT," + // 2: title
                "'FROM' TEXT," + // 3: from
                "'RELATE_TYPE' INTEGER," + // 4: relateType
                "'RELATE_NAME' TEXT," + // 5: relateName
                "'DISPLAY_TYPE' INTEGER," + // 6: displayType
                "'HAS_VIDEO' INTEGER," + // 7: hasVideo
                "'TAG_NAME' TEXT," + // 8: tagName
                "'COVER_URL_JSON' TEXT," + // 9: coverUrlJson
                "'ADDITION' TEXT," + // 10: addition
                "'INSERT_TIME' INTEGER);"); // 11: insertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CORN_FIELD_INFO_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CornFieldInfoEntity entity) {
        // Clearing first resets every parameter to NULL. A field that is null on this entity then
        // stays NULL, instead of keeping the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        // Parameter indices are 1-based, one more than the Property ordinal. A null id is left
        // unbound, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(4, from);
        }
 
        Integer relateType = entity.getRelateType();
        if (relateType != null) {
            stmt.bindLong(5, relateType);
        }
 
        String relateName = entity.getRelateName();
        if (relateName != null) {
            stmt.bindString(6, relateName);
        }
 
        Integer displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindLong(7, displayType);
        }
 
        Boolean hasVideo = entity.getHasVideo();
        if (hasVideo != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(8, hasVideo ? 1l: 0l);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(9, tagName);
        }
 
        String coverUrlJson = entity.getCoverUrlJson();
        if (coverUrlJson != null) {
            stmt.bindString(10, coverUrlJson);
        }
 
        String addition = entity.getAddition();
        if (addition != null) {
            stmt.bindString(11, addition);
        }
 
        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(12, insertTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the key is the first
        // of them. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CornFieldInfoEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 11, in Property order. Each
        // NULL column becomes null instead of the 0 that getLong or getInt would return. With
        // offset 0, for example, title comes from column 2 and insertTime from column 11. The
        // constructor arguments must stay in this order.
        CornFieldInfoEntity entity = new CornFieldInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // from
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // relateType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // relateName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // displayType
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // hasVideo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tagName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // coverUrlJson
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // addition
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // insertTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CornFieldInfoEntity entity, int offset) {
        // Fills an existing entity in place from the same columns, overwriting every field, with
        // null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelateType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRelateName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDisplayType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHasVideo(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTagName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCoverUrlJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInsertTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CornFieldInfoEntity entity, long rowId) {
        // Called after an insert with SQLite's row id, which for this INTEGER PRIMARY KEY table is
        // the _id value. Storing it lets a later update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CornFieldInfoEntity entity) {
        // A null entity has no key, so null is returned rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports that entity instances can be changed in place, which the in-place readEntity and
        // updateKeyAfterInsert rely on through the entity's setters.
        return true;
    }
    
}
