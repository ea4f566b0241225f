/*
 * Reads and writes SDK objects in a three-column SQLite table through greenDAO's AbstractDao.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE text, the bindValues
 * parameter indices (ordinal + 1) and the cursor reads (offset + ordinal), so they must change
 * together. Inserting an SDK with a null id lets SQLite pick the key, which updateKeyAfterInsert
 * copies back into the object.
 */
package com.mitanor.cornassit.main.data.dao.cornouter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SDK".
*/
public class SDKDao extends AbstractDao<SDK, Long> {

    public static final String TABLENAME = "SDK";

    /**
     * Properties of entity SDK.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    };


    public SDKDao(DaoConfig config) {
        super(config);
    }
    
    public SDKDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY and JSON are TEXT columns that may be NULL. Nothing here makes KEY unique, so
        // several rows can share a key.
        db.execSQL("CREATE TABLE " + constraint + "'SDK' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'KEY' TEXT," + // 1: key
                "'JSON' TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SDK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SDK entity) {
        // Resets all parameters to NULL first, so a null field of this entity is never bound with
        // an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Index 1 is the _id column. Leaving a null id unbound lets AUTOINCREMENT assign one on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from column offset, giving null for a NULL column instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SDK readEntity(Cursor cursor, int offset) {
        // Columns offset, offset + 1 and offset + 2 give id, key and json; with offset 0, json is
        // column 2.
        SDK entity = new SDK( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SDK entity, int offset) {
        // Overwrites every field of the given object, setting null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SDK entity, long rowId) {
        // Copies the row id of the insert into the object so later updates and deletes address its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SDK entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
