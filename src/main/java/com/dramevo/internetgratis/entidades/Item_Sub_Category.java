/*
 * A mutable subcategory with four strings, each set and read through its own setter and getter. No
 * constructor sets them, so any field not set yet reads as null. Sub_CategoryAdapter reads the
 * name and image address when it fills grid cells.
 */
package com.dramevo.internetgratis.entidades;

/**
 * A subcategory as get_sub_cat answers it: its id, name, image address and the name of its
 * category.
 */
public class Item_Sub_Category {
    /**
     * All four fields start as null, and only the setters change them.
     */
    private String subCategoryId;
    private String subCategoryName;
    private String subCategoryImageUrl;
    private String subCategoryTitle;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryImageUrl() {
        return subCategoryImageUrl;
    }

    public void setSubCategoryImageUrl(String subCategoryImageUrl) {
        this.subCategoryImageUrl = subCategoryImageUrl;
    }

    public String getSubCategoryTitle() {
        return subCategoryTitle;
    }

    public void setSubCategoryTitle(String subCategoryTitle) {
        this.subCategoryTitle = subCategoryTitle;
    }
}
