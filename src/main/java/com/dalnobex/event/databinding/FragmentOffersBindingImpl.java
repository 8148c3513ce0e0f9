/*
 * Binds the offers layout by filling a 5-slot array through mapBindings and passing the slots to
 * FragmentOffersBinding. Slots 2 to 4 come from sViewsWithIds, while slot 0 (the root) and slot 1
 * (an included app bar) are located by tag. Without variables, rebinding only sets and clears one
 * dirty flag.
 */
package com.dalnobex.event.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnobex.event.R;

public class FragmentOffersBindingImpl extends FragmentOffersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 must stay below the array size of 5 passed to mapBindings.
        sViewsWithIds.put(R.id.categoriesRV, 2);
        sViewsWithIds.put(R.id.rv_offers, 3);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.empty_layout, 4);
    }
    // views
    @Nullable
    private final com.dalnobex.event.databinding.IndexChoiceAppbarWithFilterSearchBinding mboundView0;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView01;

    public FragmentOffersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentOffersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] becomes categoriesRV, bindings[4] emptyLayout and bindings[3] rvOffers,
        // matching the parent's parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.dalnobex.event.custom.EmptyStateLayout) bindings[4]
            , (com.dalnobex.event.utils.StatefulRecyclerView) bindings[3]
            );
        // Wraps the included app bar layout in slot 1 with its own binding when present; otherwise
        // the field stays null.
        this.mboundView0 = (bindings[1] != null) ? com.dalnobex.event.databinding.IndexChoiceAppbarWithFilterSearchBinding.bind((android.view.View) bindings[1]) : null;
        this.mboundView01 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Drops the plain tag on the root CoordinatorLayout once mapBindings has read it.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a first binding pass is queued after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so clearing the flag is the whole pass and hasPendingBindings then
            // reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
