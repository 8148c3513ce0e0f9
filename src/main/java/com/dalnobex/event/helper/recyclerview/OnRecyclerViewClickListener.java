package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A click on an item of a list: the item, the list, the clicked view and its position.
 */
public interface OnRecyclerViewClickListener {
    void onItemViewClick(Object obj, ViewGroup parent, View view, int position);
}
