/*
 * Records one search term for a user, with its id and creation time, as plain fields with getters,
 * setters and a toString.
 */
package com.dalrovik.entity.response;

/**
 * 搜索历史
 */

public class SearchHistory {
    private int id;
    private int userId;
    /**
     * The term is stored exactly as given, with no trimming or case folding.
     */
    private String term;
    private String createTime;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getTerm() {
        return term;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    /**
     * Quotes term and createTime, so a blank term shows up as ''.
     */
    @Override
    public String toString() {
        return "SearchHistory{" +
                "id=" + id +
                ", userId=" + userId +
                ", term='" + term + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
