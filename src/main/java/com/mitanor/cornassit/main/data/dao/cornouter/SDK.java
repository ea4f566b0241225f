/*
 * Plain holder for one row of SDKDao's table: a Long id plus a key string and a json string.
 */
package com.mitanor.cornassit.main.data.dao.cornouter;

/**
 * Entity mapped to table "S_D_K".
 * One key/json row that ContentProviderOuter hands to outer SDKs.
 */
public class SDK {

    /**
     * null until the row is inserted; SDKDao then sets it to the new row id.
     */
    private Long id;
    private String key;
    private String json;

    public SDK() {
    }

    public SDK(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that SDKDao.readEntity reads and passes in.
     */
    public SDK(Long id, String key, String json) {
        this.id = id;
        this.key = key;
        this.json = json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
