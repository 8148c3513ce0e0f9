/*
 * Concrete binding for home_item_view that turns the mapped view array into the base class fields.
 * sViewsWithIds gives the ids slots 1 to 5, mapBindings fills a six-entry array with the root at
 * slot 0, and the private constructor casts each entry into the base constructor's argument order.
 * Its dirty-flag methods follow the data binding rebind cycle, but with nothing bound,
 * executeBindings only resets the flag.
 */
package com.dalnobex.event.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public class HomeItemViewBindingImpl extends HomeItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Example: discount maps to slot 5, and bindings[5] is the first view argument after the
        // field count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_parent_layout, 1);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.img_exhibitor, 2);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.text_ex_name, 3);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.text_booth, 4);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.discount, 5);
    }

    public HomeItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // setTag(null) drops the marker tag on the root view; setRootTag then links the root to
        // this binding, and invalidateAll schedules the first pass.
        this.itemView.setTag(null);
        setRootTag(root);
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
        // No observable fields are registered, so no change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
