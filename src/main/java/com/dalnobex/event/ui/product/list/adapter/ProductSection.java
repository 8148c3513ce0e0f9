/*
 * Holds one section of a sectioned list as plain mutable fields. The constructors fill the first
 * position, title and count. The row and the image are set afterwards through the setters, so a
 * new section has sectionedPosition 0 and a null imageUrl until they are assigned.
 */
package com.dalnobex.event.ui.product.list.adapter;

/**
 * A section of a product list: its first item, title, item count, its row (sectionedPosition) and image.
 */
public class ProductSection {
    private int firstPosition;
    private int sectionedPosition;
    private String title;
    private int count;
    private String imageUrl;

    /**
     * Starts the count at 0; a caller that learns the size later sets it with setCount.
     */
    public ProductSection(int firstPosition, String title) {
        this(firstPosition, title, 0);
    }

    public ProductSection(int firstPosition, String title, int count) {
        this.firstPosition = firstPosition;
        this.title = title;
        this.count = count;
    }

    public int getFirstPosition() { return firstPosition; }

    public void setFirstPosition(int firstPosition) { this.firstPosition = firstPosition; }

    public int getSectionedPosition() { return sectionedPosition; }

    public void setSectionedPosition(int sectionedPosition) { this.sectionedPosition = sectionedPosition; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
