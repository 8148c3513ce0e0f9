/*
 * Ties the section adapter to a Realm-backed wrapped adapter; header placement, row mapping and
 * view types all come from BaseSectionRecyclerViewAdapter.
 */
package com.dalnobex.event.helper.recyclerview.section;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter;

/**
 * Section headers between the rows of an adapter of Realm objects.
 */
public abstract class BaseRealmSectionRecyclerViewAdapter<S, T, VH extends RecyclerView.ViewHolder>
        extends BaseSectionRecyclerViewAdapter<S, T, VH> {

    public BaseRealmSectionRecyclerViewAdapter(Context context, BaseRealmRecyclerViewAdapter<T, VH> baseAdapter) {
        // The parent watches this adapter's changes and redraws the rows.
        super(context, baseAdapter);
    }
}
