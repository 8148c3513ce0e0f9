package com.dalnobex.event.helper.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition;

import java.util.List;

import io.realm.RealmResults;

/** An adapter over stored rows (a RealmResults or RealmList, or a detached copy of one). */
public abstract class BaseRealmRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH> {

    public BaseRealmRecyclerViewAdapter(Context context) {
        super(context);
    }

    public BaseRealmRecyclerViewAdapter(Context context, OnRecyclerViewClickListener recyclerViewClickListener) {
        super(context, recyclerViewClickListener);
    }

    public List<T> getBackupList_2() {
        return getBackupList();
    }

    /** The rows as last loaded, before a search narrowed them. */
    public List<T> getBackUpRealmList() {
        return getBackupList();
    }

    public void addRealmResultItems(RealmResults<? extends T> results) {
        addItems(results);
    }

    public void addRealmResultAllItem(RealmResults<? extends T> results) {
        addItems(results);
    }

    @Override
    public IRealmSectionPosition getSectionListener() {
        return (IRealmSectionPosition) super.getSectionListener();
    }
}
