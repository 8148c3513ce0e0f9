/*
 * Finds the views of the offer QR layout in one pass and hands them to FragmentOfferQrBinding.
 * mapBindings walks the hierarchy and fills a 12-slot array, using sViewsWithIds for slots 2 to
 * 11; slots 0 and 1 are located by tag. The layout has no variables, so the rebind cycle only
 * raises and clears a single dirty flag.
 */
package com.dalnobex.event.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnobex.event.R;

public class FragmentOfferQrBindingImpl extends FragmentOfferQrBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the array slot the constructor reads back. The highest slot, 11, must
        // stay below the array size of 12 passed to mapBindings.
        sViewsWithIds.put(R.id.parent, 2);
        sViewsWithIds.put(R.id.qrcode, 3);
        sViewsWithIds.put(com.facebook.R.id.title, 4);
        sViewsWithIds.put(R.id.offer_image, 5);
        sViewsWithIds.put(R.id.offerTitle, 6);
        sViewsWithIds.put(R.id.offerBranch, 7);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.discount, 8);
        sViewsWithIds.put(com.facebook.R.id.image, 9);
        sViewsWithIds.put(R.id.redeemCode, 10);
        sViewsWithIds.put(R.id.complete, 11);
    }
    // views
    @Nullable
    private final com.dalnobex.event.databinding.AppbarWithFilterSearchBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public FragmentOfferQrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentOfferQrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the parent constructor's parameters; for example bindings[11] becomes
        // complete and bindings[2] becomes parent.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 1 holds the included app bar layout. It is wrapped in AppbarWithFilterSearchBinding
        // when present and stays null otherwise, so this field is nullable.
        this.mboundView0 = (bindings[1] != null) ? com.dalnobex.event.databinding.AppbarWithFilterSearchBinding.bind((android.view.View) bindings[1]) : null;
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root LinearLayout after mapBindings has used it.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass right after construction by marking the binding dirty.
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
            // No expressions to evaluate, so clearing the flag is the whole pass;
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
