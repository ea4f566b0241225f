/*
 * Holds one cached cornfield feed item as a mutable row object. Every field is boxed, so each can
 * be null when its value is absent, and the only logic is in the constructors and the accessors.
 */
package com.mitanor.cornassit.main.data.dao.cornfield;

/**
 * Entity mapped to table "CORN_FIELD_INFO_ENTITY".
 * One cached item of the cornfield feed; insertTime orders the cache.
 */
public class CornFieldInfoEntity {

    /**
     * Null until assigned, for example by whatever stores the row.
     */
    private Long id;
    /**
     * Separate from id: id is the local key, while itemId is a string carried with the item.
     */
    private String itemId;
    private String title;
    private String from;
    private Integer relateType;
    private String relateName;
    private Integer displayType;
    /**
     * Three states: true, false, or null when unknown.
     */
    private Boolean hasVideo;
    private String tagName;
    /**
     * Kept as one string; nothing here parses it.
     */
    private String coverUrlJson;
    private String addition;
    /**
     * A Long, so it can hold full 64-bit values; null until set.
     */
    private Long insertTime;

    public CornFieldInfoEntity() {
    }

    public CornFieldInfoEntity(Long id) {
        this.id = id;
    }

    /**
     * Sets every field in declaration order; pass null for any value that is not known.
     */
    public CornFieldInfoEntity(Long id, String itemId, String title, String from, Integer relateType, String relateName, Integer displayType, Boolean hasVideo, String tagName, String coverUrlJson, String addition, Long insertTime) {
        this.id = id;
        this.itemId = itemId;
        this.title = title;
        this.from = from;
        this.relateType = relateType;
        this.relateName = relateName;
        this.displayType = displayType;
        this.hasVideo = hasVideo;
        this.tagName = tagName;
        this.coverUrlJson = coverUrlJson;
        this.addition = addition;
        this.insertTime = insertTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Integer getRelateType() {
        return relateType;
    }

    public void setRelateType(Integer relateType) {
        this.relateType = relateType;
    }

    public String getRelateName() {
        return relateName;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public Boolean getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(Boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCoverUrlJson() {
        return coverUrlJson;
    }

    public void setCoverUrlJson(String coverUrlJson) {
        this.coverUrlJson = coverUrlJson;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }
}
