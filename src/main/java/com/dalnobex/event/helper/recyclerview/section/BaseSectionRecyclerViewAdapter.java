package com.dalnobex.event.helper.recyclerview.section;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Puts section header rows between the rows of a wrapped adapter. The sections are keyed by the
 * row that their header takes (the item's index plus the headers above it); header rows have view
 * type 0, item rows the wrapped adapter's type plus one.
 */
public abstract class BaseSectionRecyclerViewAdapter<S, T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements IRealmSectionPosition {

    protected final Context mContext;
    protected final BaseRecyclerViewAdapter<T, VH> mBaseAdapter;
    protected SparseArray<S> mSections = new SparseArray<>();
    protected SparseArray<S> mBackupSections = new SparseArray<>();

    public BaseSectionRecyclerViewAdapter(Context context, BaseRecyclerViewAdapter<T, VH> baseAdapter) {
        mContext = context;
        mBaseAdapter = baseAdapter;
        // Any change of the wrapped list changes the rows here too.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Shows the sections and their items; the sections are kept for an empty filter. */
    public void addItems(SparseArray<S> sections, List<? extends T> items) {
        mSections = sections;
        mBackupSections = sections.clone();
        mBaseAdapter.addItems(items);
    }

    /** Adds the next page's items with the sections that now cover the whole list. */
    public void updateItems(SparseArray<S> sections, List<? extends T> items) {
        mSections = sections;
        mBackupSections = sections.clone();
        mBaseAdapter.updateItems(items);
    }

    /** With sections on, the item rows' clicks are mapped through this adapter. */
    public void enableSectionListener(boolean enable) {
        mBaseAdapter.setSectionListener(enable ? this : null);
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public int getSectionedPosition(int position) {
        if (isSectionHeaderPosition(position)) return RecyclerView.NO_POSITION;
        int offset = 0;
        for (int i = 0; i < mSections.size() && mSections.keyAt(i) <= position; i++) offset++;
        return position - offset;
    }

    public String getBaseStorageURL() {
        return mBaseAdapter.getBaseStorageURL();
    }

    public void setBaseStorageURL(String baseStorageURL) {
        mBaseAdapter.setBaseStorageURL(baseStorageURL);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? 0
                : mBaseAdapter.getItemViewType(getSectionedPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(getSectionedPosition(position));
    }

    @Override
    public int getItemCount() {
        return mBaseAdapter.getItemCount() + mSections.size();
    }

    @Override
    public abstract void onBindViewHolder(@NonNull VH holder, int position);
}
