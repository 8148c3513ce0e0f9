package com.dalnobex.event.ui.exhibitor.detail.adapter;

/**
 * A row of a list that mixes section headers (type 0) and items (type 1).
 */
public abstract class DataItem {
    public abstract int getType();
}
