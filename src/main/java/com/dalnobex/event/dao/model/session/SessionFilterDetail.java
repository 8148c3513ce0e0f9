package com.dalnobex.event.dao.model.session;

/**
 * One choice of the programme's filter: a track, course, day or location (id 0 for a day). Java,
 * so that the name is read as the stored rows give it and as the filter views need it.
 */
public class SessionFilterDetail {
    private int id;
    private String name;
    /** How many sessions or lectures the category holds. */
    private int dataCount;

    public SessionFilterDetail() {
    }

    public SessionFilterDetail(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getDataCount() { return dataCount; }

    public void setDataCount(int dataCount) { this.dataCount = dataCount; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
