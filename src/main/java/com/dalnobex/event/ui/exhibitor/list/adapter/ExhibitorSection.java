/*
 * Holds one header's placement data as plain fields with getters and setters. It implements
 * Parcelable, so sections can travel in a Bundle or Intent. writeToParcel and CREATOR must keep
 * the same field order.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A section of the exhibitor list: its first item, title, item count, its row (sectionedPosition) and image (a flag, logo or type image).
 */
public class ExhibitorSection implements Parcelable {
    private int firstPosition;
    private int sectionedPosition;
    private String title;
    private int count;
    private String flagUrl;

    /**
     * Leaves count and sectionedPosition at 0 and flagUrl null until they are set.
     */
    public ExhibitorSection(int firstPosition, String title) {
        this(firstPosition, title, 0);
    }

    public ExhibitorSection(int firstPosition, String title, int count) {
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

    public String getFlagUrl() { return flagUrl; }

    public void setFlagUrl(String flagUrl) { this.flagUrl = flagUrl; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order firstPosition, title, count, sectionedPosition, flagUrl.
        // createFromParcel reads them back in exactly this order, so any field added here must be
        // added there at the same place.
        dest.writeInt(firstPosition);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeInt(sectionedPosition);
        dest.writeString(flagUrl);
    }

    public static final Creator<ExhibitorSection> CREATOR = new Creator<ExhibitorSection>() {
        @Override
        public ExhibitorSection createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so these three reads match the first three
            // writes.
            ExhibitorSection section = new ExhibitorSection(source.readInt(), source.readString(), source.readInt());
            // sectionedPosition and flagUrl are not constructor parameters, so they are read after
            // it, in their written order.
            section.sectionedPosition = source.readInt();
            section.flagUrl = source.readString();
            return section;
        }

        @Override
        public ExhibitorSection[] newArray(int size) { return new ExhibitorSection[size]; }
    };
}
