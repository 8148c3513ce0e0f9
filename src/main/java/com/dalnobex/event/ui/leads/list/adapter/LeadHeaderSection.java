package com.dalnobex.event.ui.leads.list.adapter;

/**
 * A section of the leads (an initial, a day or a creator): its first lead, title, lead count and its row (sectionedPosition).
 */
public class LeadHeaderSection {
    private int firstPosition;
    private int sectionedPosition;
    private String title;
    private int count;

    public LeadHeaderSection(int firstPosition, String title) {
        this(firstPosition, title, 0);
    }

    public LeadHeaderSection(int firstPosition, String title, int count) {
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
}
