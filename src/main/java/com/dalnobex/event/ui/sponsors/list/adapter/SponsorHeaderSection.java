/*
 * Holds one category header's positions, text and image for a sectioned list and carries them
 * through a Parcel, so sections can be put in a Bundle, for example as a SparseArray.
 * sectionedPosition stays 0 and imageUrl stays null until set, and the two-argument constructor
 * gives a count of 0.
 */
package com.dalnobex.event.ui.sponsors.list.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sponsor category's section: its first item, title, item count, its row (sectionedPosition) and the category's image.
 */
public class SponsorHeaderSection implements Parcelable {
    private int firstPosition;
    private int sectionedPosition;
    private String title;
    private int count;
    private String imageUrl;

    public SponsorHeaderSection(int firstPosition, String title) {
        this(firstPosition, title, 0);
    }

    public SponsorHeaderSection(int firstPosition, String title, int count) {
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

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is firstPosition, title, count, sectionedPosition, imageUrl.
        // createFromParcel reads in that same order, so a change to either side must be made to
        // both.
        dest.writeInt(firstPosition);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeInt(sectionedPosition);
        dest.writeString(imageUrl);
    }

    public static final Creator<SponsorHeaderSection> CREATOR = new Creator<SponsorHeaderSection>() {
        @Override
        public SponsorHeaderSection createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so these three reads take the first
            // three written values in order.
            SponsorHeaderSection section = new SponsorHeaderSection(source.readInt(), source.readString(), source.readInt());
            section.sectionedPosition = source.readInt();
            section.imageUrl = source.readString();
            return section;
        }

        @Override
        public SponsorHeaderSection[] newArray(int size) { return new SponsorHeaderSection[size]; }
    };
}
