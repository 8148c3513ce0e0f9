/*
 * Concrete binding for the verified list item. It resolves the image and container views once,
 * passes them to the abstract parent, and marks itself dirty so the runtime schedules a rebind.
 * With no variables or expressions in the layout, rebinding amounts to clearing the dirty-flag
 * word.
 */
package com.dalnobex.event.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ExhibitorVerifiedListItemBindingImpl extends ExhibitorVerifiedListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image view goes into slot 1 and the root into slot 0, giving the array size of 2
        // passed to mapBindings below.
        sViewsWithIds.put(R.id.image, 1);
    }

    public ExhibitorVerifiedListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ExhibitorVerifiedListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, image then container, so slot 1 comes
        // before slot 0 here.
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        this.parent.setTag(null);
        setRootTag(root);
        // Runs last, after the views are stored and the root tagged, so the scheduled rebind sees
        // a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // clears it.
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
            // Nothing is bound to the views, so this resets the flags and ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
