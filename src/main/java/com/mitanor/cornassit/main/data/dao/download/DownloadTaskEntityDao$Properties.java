package com.mitanor.cornassit.main.data.dao.download;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DownloadTaskEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DownloadTaskEntityDao$Properties {
    /**
     * The first argument must equal the column position in createTable and the cursor offset in
     * readEntity; the true flag marks Iden as the primary key, and the last argument is the column
     * name used in query conditions.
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
