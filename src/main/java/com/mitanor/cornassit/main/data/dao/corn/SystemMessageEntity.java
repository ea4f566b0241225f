/*
 * Holds one row of the system message table. Every field is a boxed type so each can be null, and
 * SystemMessageEntityDao reads and writes the fields in declaration order.
 */
package com.mitanor.cornassit.main.data.dao.corn;

/**
 * Entity mapped to table "SYSTEM_MESSAGE_ENTITY".
 * One pushed system message; createTime is in milliseconds and the detail fields say where a click leads.
 */
public class SystemMessageEntity {

    /**
     * Null until inserted; the DAO then stores the generated row id here.
     */
    private Long id;
    private String title;
    private String content;
    /**
     * Three states: true, false, or null when the column is NULL. It is stored as 1 or 0.
     */
    private Boolean isRead;
    private Long createTime;
    private String detailUrlOrId;
    /**
     * Stored as an INTEGER column; null when not set.
     */
    private Integer detailType;
    private String detailName;
    private String infoId;

    public SystemMessageEntity() {
    }

    public SystemMessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order used by SystemMessageEntityDao.readEntity: id, title,
     * content, isRead, createTime, detailUrlOrId, detailType, detailName, infoId.
     */
    public SystemMessageEntity(Long id, String title, String content, Boolean isRead, Long createTime, String detailUrlOrId, Integer detailType, String detailName, String infoId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isRead = isRead;
        this.createTime = createTime;
        this.detailUrlOrId = detailUrlOrId;
        this.detailType = detailType;
        this.detailName = detailName;
        this.infoId = infoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDetailUrlOrId() {
        return detailUrlOrId;
    }

    public void setDetailUrlOrId(String detailUrlOrId) {
        this.detailUrlOrId = detailUrlOrId;
    }

    public Integer getDetailType() {
        return detailType;
    }

    public void setDetailType(Integer detailType) {
        this.detailType = detailType;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
