package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row that binds one item and hands clicks on its views to the adapter with the row's position. */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    private final OnViewClickListener onViewClickListener;

    public BaseRecyclerViewHolder(@NonNull View itemView, OnViewClickListener onViewClickListener) {
        super(itemView);
        this.onViewClickListener = onViewClickListener;
    }

    public abstract void onBindView(T item, int position);

    /** Passes a click on one of the row's views on; ignored while the row has no position. */
    public void onClickPerform(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || onViewClickListener == null) return;
        onViewClickListener.onViewClick(itemView instanceof ViewGroup ? (ViewGroup) itemView : null, view, position);
    }
}
