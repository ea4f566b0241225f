/*
 * Maps DownloadTaskEntity objects to and from the DOWNLOAD_TASK_ENTITY table for greenDAO. Four
 * places describe the same eleven columns in the same order: the Properties ordinals, the column
 * list in createTable, the 1-based bind indexes in bindValues and the cursor offsets in both
 * readEntity methods. A column that is added or moved must change all four together. The row key
 * is the IDEN string the entity carries, not a generated row id, so updateKeyAfterInsert and
 * getKey both just read it back.
 */
package com.mitanor.cornassit.main.data.dao.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_TASK_ENTITY".
*/
public class DownloadTaskEntityDao extends AbstractDao<DownloadTaskEntity, String> {

    public static final String TABLENAME = "DOWNLOAD_TASK_ENTITY";

    /**
     * Properties of entity DownloadTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark IDEN as the primary key; each ordinal must equal the
         * column's position in the table and in the cursor.
         */
        public final static Property Iden = new Property(0, String.class, "iden", true, "IDEN");
        public final static Property FileType = new Property(1, Integer.class, "fileType", false, "FILE_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ThumbPath = new Property(3, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property FileSize = new Property(4, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property SavePath = new Property(5, String.class, "savePath", false, "SAVE_PATH");
        public final static Property Progress = new Property(6, Float.class, "progress", false, "PROGRESS");
        public final static Property CurLength = new Property(7, Long.class, "curLength", false, "CUR_LENGTH");
        public final static Property TotalLength = new Property(8, Long.class, "totalLength", false, "TOTAL_LENGTH");
        public final static Property DownloadUrl = new Property(9, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Addition = new Property(10, String.class, "addition", false, "ADDITION");
    }


    /**
     * Used when no DaoSession is involved; DaoSession itself calls the constructor below, which
     * also takes the session.
     */
    public DownloadTaskEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_TASK_ENTITY' (" + //
                "'IDEN' TEXT PRIMARY KEY NOT NULL ," + // 0: iden
                "'FILE_TYPE' INTEGER," + // 1: fileType
                "'TITLE' TEXT," + // 2: title
                "'THUMB_PATH' TEXT," + // 3: thumbPath
                "'FILE_SIZE' TEXT," + // 4: fileSize
                "'SAVE_PATH' TEXT," + // 5: savePath
                "'PROGRESS' REAL," + // 6: progress
                "'CUR_LENGTH' INTEGER," + // 7: curLength
                "'TOTAL_LENGTH' INTEGER," + // 8: totalLength
                "'DOWNLOAD_URL' TEXT," + // 9: downloadUrl
                "'ADDITION' TEXT);"); // 10: addition
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_TASK_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadTaskEntity entity) {
        // The statement is reused across inserts, so old bindings are cleared first; a null field
        // is simply not bound and therefore stays NULL in the row.
        stmt.clearBindings();
 
        String iden = entity.getIden();
        if (iden != null) {
            // Bind indexes are 1-based, one more than the Property ordinal: iden is ordinal 0 and
            // bind index 1.
            stmt.bindString(1, iden);
        }
 
        Integer fileType = entity.getFileType();
        if (fileType != null) {
            // The Integer fileType is stored through bindLong into the INTEGER column.
            stmt.bindLong(2, fileType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(4, thumbPath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(6, savePath);
        }
 
        Float progress = entity.getProgress();
        if (progress != null) {
            // The Float progress is widened to double because SQLiteStatement only binds doubles;
            // the REAL column stores it that way.
            stmt.bindDouble(7, progress);
        }
 
        Long curLength = entity.getCurLength();
        if (curLength != null) {
            stmt.bindLong(8, curLength);
        }
 
        Long totalLength = entity.getTotalLength();
        if (totalLength != null) {
            stmt.bindLong(9, totalLength);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
 
        String addition = entity.getAddition();
        if (addition != null) {
            stmt.bindString(11, addition);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it is read at offset + 0; offset is nonzero
        // when the entity's columns do not start the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadTaskEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, because getInt, getFloat and getLong
        // would turn a NULL into 0, while the wrapper fields must come back as null.
        DownloadTaskEntity entity = new DownloadTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // iden
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fileType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // savePath
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // progress
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // curLength
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // totalLength
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // addition
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadTaskEntity entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor call above; every field is overwritten, with null where the column is NULL.
        entity.setIden(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSavePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProgress(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCurLength(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTotalLength(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DownloadTaskEntity entity, long rowId) {
        // The key is the entity's own iden string, so the SQLite rowId is not used.
        return entity.getIden();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DownloadTaskEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getIden();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update calls, which match rows by the IDEN key.
        return true;
    }
    
}
