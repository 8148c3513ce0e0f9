package com.dalnobex.event.helper.recyclerview.section;

/** Maps a row's position in a sectioned list of stored rows to the position of its item (-1: none). */
public interface IRealmSectionPosition extends ISectionPosition {
    int getSectionedPosition(int position);
}
