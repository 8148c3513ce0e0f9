/*
 * Concrete home_item_view binding that copies the mapped views into the base fields and tracks one
 * dirty flag. The public constructor gets a six-slot array from mapBindings, with slot 0 the root
 * and slots 1 to 5 the ids in sViewsWithIds, and the private constructor casts each slot into the
 * matching base field. Nothing is bound, so executeBindings only clears the flag.
 */
package com.dalnobex.event.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public class HomeItemViewBindingArImpl extends HomeItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each id to its slot: text_booth goes to slot 4, which the private constructor
        // passes as textBooth.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_parent_layout, 1);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.img_exhibitor, 2);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.text_ex_name, 3);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.text_booth, 4);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.discount, 5);
    }

    public HomeItemViewBindingArImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HomeItemViewBindingArImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tag that marked the root for mapBindings; setRootTag then records this
        // binding on the root so a later bind on that view finds it.
        this.itemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending, which is what hasPendingBindings
                // reports.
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
    /**
     * The all-ones initial value is replaced by 1 in the constructor's invalidateAll call, since
     * field initializers run right after the super constructor returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
