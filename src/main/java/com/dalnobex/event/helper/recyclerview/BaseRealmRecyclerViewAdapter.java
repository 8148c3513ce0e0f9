package com.dalnobex.event.helper.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter over stored rows (a RealmResults or RealmList, or a detached copy of one). */
public abstract class BaseRealmRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH> {

    public BaseRealmRecyclerViewAdapter(Context context) {
        super(context);
    }

    public BaseRealmRecyclerViewAdapter(Context context, OnRecyclerViewClickListener recyclerViewClickListener) {
        super(context, recyclerViewClickListener);
    }
}
