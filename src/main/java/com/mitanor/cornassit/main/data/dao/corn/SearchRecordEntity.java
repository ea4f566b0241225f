package com.mitanor.cornassit.main.data.dao.corn;

/**
 * Entity mapped to table "SEARCH_RECORD_ENTITY".
 * One search keyword; a larger id is a later search.
 */
public class SearchRecordEntity {

    private Long id;
    private String keyword;

    public SearchRecordEntity() {
    }

    public SearchRecordEntity(Long id) {
        this.id = id;
    }

    public SearchRecordEntity(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
