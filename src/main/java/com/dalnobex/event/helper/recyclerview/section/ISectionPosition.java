package com.dalnobex.event.helper.recyclerview.section;

/** Maps a row's position in a sectioned list to the position of its item in the data (-1: none). */
public interface ISectionPosition {
    int getSectionedPosition(int position);
}
