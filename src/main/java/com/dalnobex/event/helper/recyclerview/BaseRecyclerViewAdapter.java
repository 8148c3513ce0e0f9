package com.dalnobex.event.helper.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.helper.recyclerview.section.ISectionPosition;
import com.dalnobex.event.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of items: the list, the screen's context, inflater and primary colour, and the
 * listener that item clicks go to. It keeps a backup of the full list, so that a filter can show a
 * part of it and an empty filter restore the whole.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected OnRecyclerViewClickListener recyclerViewClickListener;
    protected int mPrimaryColor;
    protected int mActionColor;
    public List<T> list = new ArrayList<>();
    /** The current filter keyword, for highlighting matches. */
    protected String filter;
    private final List<T> backupList = new ArrayList<>();
    private ISectionPosition sectionListener;
    private String baseStorageURL = "";
    /** The list's sort (a R.id.sort_by_* id), for the rows and headers that show it. */
    private int sortBy;
    private Integer registrationNumber;

    public BaseRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewAdapter(Context context, OnRecyclerViewClickListener recyclerViewClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerViewClickListener = recyclerViewClickListener;
        this.mPrimaryColor = context instanceof BaseActivity ? ((BaseActivity) context).getMPrimaryColor() : Color.DKGRAY;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getItems() {
        return list;
    }

    public List<T> getBackupList() {
        return backupList;
    }

    /** Shows these items in place of the current ones, and keeps them as the full list. */
    public void addItems(Collection<? extends T> items) {
        list.clear();
        backupList.clear();
        if (items != null) {
            list.addAll(items);
            backupList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Adds these items after the current ones (the next page), in the list and the full list. */
    public void updateItems(Collection<? extends T> items) {
        if (items != null) {
            list.addAll(items);
            backupList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Takes these items as the list without a notification, when a diff has told the rows already. */
    public void updateItemsOnly(Collection<? extends T> items) {
        list.clear();
        list.addAll(items);
    }

    /** Puts the item at the position of the list and of the full list. */
    public void addItemAt(int position, T item) {
        list.add(position, item);
        backupList.add(Math.min(position, backupList.size()), item);
        notifyItemInserted(position);
    }

    /** Puts the item at the end of the list and of the full list. */
    public void addItem(T item) {
        addItemAt(list.size(), item);
    }

    /** Shows a part of the full list; the full list stays. */
    public void addFilterItems(Collection<? extends T> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        T removed = list.remove(position);
        backupList.remove(removed);
        notifyItemRemoved(position);
    }

    /** Empties the list, before it is loaded again. */
    public void clearItems() {
        removeAll();
    }

    public void removeAll() {
        list.clear();
        backupList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ISectionPosition getSectionListener() {
        return sectionListener;
    }

    public void setSectionListener(ISectionPosition sectionListener) {
        this.sectionListener = sectionListener;
    }

    public String getFilter() {
        return filter;
    }

    public int getMPrimaryColor() {
        return mPrimaryColor;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public String getFilterKeyword() {
        return filter;
    }

    public void setFilterKeyword(String filter) {
        this.filter = filter;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public int getActionColor() {
        return mActionColor;
    }

    public void setActionColor(int actionColor) {
        mActionColor = actionColor;
    }

    public String getBaseStorageURL() {
        return baseStorageURL;
    }

    public void setBaseStorageURL(String baseStorageURL) {
        this.baseStorageURL = baseStorageURL == null ? "" : baseStorageURL;
    }

    /** The signed-in user's registration number (as set, else "reg_no"), 0 for a guest. */
    public int getRegistrationNumber() {
        return registrationNumber != null ? registrationNumber
                : com.dalnobex.event.utils.EasyPreference.INSTANCE.with(context).getInt("reg_no", 0);
    }

    public void setRegistrationNumber(int registrationNumber) {
        this.registrationNumber = registrationNumber;
    }
}
