package com.dalnobex.event.helper.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of items: the list, the screen's context, inflater and primary colour, and the
 * listener that item clicks go to.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected OnRecyclerViewClickListener recyclerViewClickListener;
    protected int mPrimaryColor;
    protected List<T> list = new ArrayList<>();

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

    /** Shows these items in place of the current ones. */
    public void addItems(Collection<? extends T> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItemAt(int position) {
        removeItem(position);
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
