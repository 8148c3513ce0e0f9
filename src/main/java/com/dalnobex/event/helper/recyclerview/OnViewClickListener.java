package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/** A click on a view of a list row, passed from the row's holder to its adapter with the row's position. */
public interface OnViewClickListener {
    void onViewClick(ViewGroup parent, View view, int position);
}
