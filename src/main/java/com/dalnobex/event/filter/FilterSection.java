package com.dalnobex.event.filter;

/**
 * A section of the filter list: its first item, title and its row (sectionedPosition).
 */
public class FilterSection {
    private final int firstPosition;
    private final String title;
    private int sectionedPosition;

    public FilterSection(int firstPosition, String title) {
        this.firstPosition = firstPosition;
        this.title = title;
    }

    public int getFirstPosition() { return firstPosition; }

    public String getTitle() { return title; }

    public int getSectionedPosition() { return sectionedPosition; }

    public void setSectionedPosition(int sectionedPosition) { this.sectionedPosition = sectionedPosition; }
}
