/*
 * Holds one offer category as Gson maps it from JSON, plus a selected flag that a list screen can
 * toggle with setSelected and read back with isSelected.
 */
package com.dalnobex.event.ui.offers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;
    /**
     * A JSON reply without the is_selected key leaves this false.
     */
    @SerializedName("is_selected")
    @Expose
    private boolean isSelected;

    public Category(Integer categoryId, String categoryName, String categoryImage, boolean isSelected) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.isSelected = isSelected;
    }

    /**
     * Leaves isSelected at the Java default of false, so a category built here starts unselected.
     */
    public Category(Integer categoryId, String categoryName, String categoryImage) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

}
