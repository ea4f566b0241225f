/*
 * Holds one download task's state as nullable fields with getters and setters and no logic of its
 * own. The fields cover what is downloaded (downloadUrl, fileType, title, thumbPath), where it
 * goes (savePath) and how far it has got (progress, curLength, totalLength). addition is a free
 * extra string.
 */
package com.mitanor.cornassit.main.data.dao.download;

/**
 * Entity mapped to table "DOWNLOAD_TASK_ENTITY".
 * One download task, keyed by iden; progress runs from 0 to 1.
 */
public class DownloadTaskEntity {

    /**
     * Every field, iden included, is a boxed type, so null marks a value that was never set.
     */
    private String iden;
    private Integer fileType;
    private String title;
    private String thumbPath;
    /**
     * fileSize is a String kept apart from the numeric totalLength; nothing here converts between
     * them.
     */
    private String fileSize;
    private String savePath;
    /**
     * Nothing in this class derives progress from curLength and totalLength, so callers set each
     * one. For curLength 512 and totalLength 2048, the matching progress would be 0.25.
     */
    private Float progress;
    private Long curLength;
    private Long totalLength;
    private String downloadUrl;
    private String addition;

    public DownloadTaskEntity() {
    }

    public DownloadTaskEntity(String iden) {
        this.iden = iden;
    }

    /**
     * title, thumbPath, fileSize and savePath are consecutive String parameters, so swapping them
     * still compiles; callers must keep this exact order.
     */
    public DownloadTaskEntity(String iden, Integer fileType, String title, String thumbPath, String fileSize, String savePath, Float progress, Long curLength, Long totalLength, String downloadUrl, String addition) {
        this.iden = iden;
        this.fileType = fileType;
        this.title = title;
        this.thumbPath = thumbPath;
        this.fileSize = fileSize;
        this.savePath = savePath;
        this.progress = progress;
        this.curLength = curLength;
        this.totalLength = totalLength;
        this.downloadUrl = downloadUrl;
        this.addition = addition;
    }

    public String getIden() {
        return iden;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public Long getCurLength() {
        return curLength;
    }

    public void setCurLength(Long curLength) {
        this.curLength = curLength;
    }

    public Long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(Long totalLength) {
        this.totalLength = totalLength;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }
}
