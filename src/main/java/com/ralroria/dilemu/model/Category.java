package com.ralroria.dilemu.model;

/**
 * A search history entry (table SEARCH_HISTORY): the searched text as name, and the search type
 * it belongs to.
 */
public class Category {

    private Long categoryId;
    private int type;
    private String name;

    public Category(Long categoryId, int type, String name) {
        this.categoryId = categoryId;
        this.type = type;
        this.name = name;
    }

    public Category() {
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
