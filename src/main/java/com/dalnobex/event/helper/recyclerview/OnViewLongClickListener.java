package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/** A long press on a view of a list row, passed from the row's holder to its adapter with the row's position. */
public interface OnViewLongClickListener {
    void onViewLongClick(ViewGroup parent, View view, int position);
}
