/*
 * Maps SystemMessageEntity to its nine-column table. Properties fixes each field's ordinal.
 * bindValues writes field N at parameter N+1, and readEntity reads it from cursor column offset+N.
 * Nulls pass through both ways, the boolean is stored as 0 or 1, and the row id SQLite generates
 * is copied back after an insert.
 */
package com.mitanor.cornassit.main.data.dao.corn;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SYSTEM_MESSAGE_ENTITY".
*/
public class SystemMessageEntityDao extends AbstractDao<SystemMessageEntity, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE_ENTITY";

    /**
     * Properties of entity SystemMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 must keep matching the CREATE TABLE column order and the indexes in
         * bindValues and readEntity; changing one without the others would read or write the wrong
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Boolean field held in an INTEGER column as 0 or 1.
         */
        public final static Property IsRead = new Property(3, Boolean.class, "isRead", false, "IS_READ");
        /**
         * Long field stored as INTEGER, so the full 64-bit value survives.
         */
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property DetailUrlOrId = new Property(5, String.class, "detailUrlOrId", false, "DETAIL_URL_OR_ID");
        /**
         * Integer field bound through bindLong and read back with getInt.
         */
        public final static Property DetailType = new Property(6, Integer.class, "detailType", false, "DETAIL_TYPE");
        public final static Property DetailName = new Property(7, String.class, "detailName", false, "DETAIL_NAME");
        public final static Property InfoId = new Property(8, String.class, "infoId", false, "INFO_ID");
    };


    public SystemMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When true, an existing table is kept; when false, CREATE TABLE fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means a null id on insert is given a new row id by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_MESSAGE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'CONTENT' TEXT," + // 2: content
                "'IS_READ' INTEGER," + // 3: isRead
                "'CREATE_TIME' INTEGER," + // 4: createTime
                "'DETAIL_URL_OR_ID' TEXT," + // 5: detailUrlOrId
                "'DETAIL_TYPE' INTEGER," + // 6: detailType
                "'DETAIL_NAME' TEXT," + // 7: detailName
                "'INFO_ID' TEXT);"); // 8: infoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_MESSAGE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessageEntity entity) {
        // Clears bindings left by the last use of this statement, so skipped null fields go in as
        // SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Ordinal 0 binds at parameter 1; SQLite parameter indexes start at 1.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true becomes 1 and false becomes 0. A null isRead is skipped and stored as NULL, so
            // the three states survive.
            stmt.bindLong(4, isRead ? 1l: 0l);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        String detailUrlOrId = entity.getDetailUrlOrId();
        if (detailUrlOrId != null) {
            stmt.bindString(6, detailUrlOrId);
        }
 
        Integer detailType = entity.getDetailType();
        if (detailType != null) {
            // The int widens to long for binding; for example detailType 3 binds as 3L.
            stmt.bindLong(7, detailType);
        }
 
        String detailName = entity.getDetailName();
        if (detailName != null) {
            stmt.bindString(8, detailName);
        }
 
        String infoId = entity.getInfoId();
        if (infoId != null) {
            // Last column: ordinal 8 at parameter 9.
            stmt.bindString(9, infoId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemMessageEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked for SQL NULL first, so missing values come back as null rather
        // than 0 or an empty string. For example, a row with IS_READ 1 and a NULL CREATE_TIME
        // gives isRead true and createTime null.
        SystemMessageEntity entity = new SystemMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRead
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detailUrlOrId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // detailType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // detailName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // infoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMessageEntity entity, int offset) {
        // Same mapping as the method above, but it fills an existing instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRead(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDetailUrlOrId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDetailType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDetailName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInfoId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemMessageEntity entity, long rowId) {
        // Copies SQLite's generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMessageEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the library to write generated keys and loaded values into entity instances.
        return true;
    }
    
}
