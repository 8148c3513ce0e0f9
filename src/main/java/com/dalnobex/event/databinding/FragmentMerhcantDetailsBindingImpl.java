/*
 * Concrete binding for fragment_merhcant_details: setVariable stores nothing and onFieldChange
 * ignores every change. The static sViewsWithIds table gives each id a slot number; the public
 * constructor has mapBindings walk the inflated tree into a 14-element array, and the private
 * constructor reads slot 0 as the root NestedScrollView and hands slots 1 to 13 to the parent
 * class. mDirtyFlags, guarded by synchronized(this), records whether a rebind is pending, and
 * executeBindings only clears it.
 */
package com.dalnobex.event.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public class FragmentMerhcantDetailsBindingImpl extends FragmentMerhcantDetailsBinding {

    /**
     * Null, so mapBindings receives no included-layout information.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Example: R.id.companyCard maps to 2, so mapBindings places that view in bindings[2],
        // which the private constructor passes as companyCard.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBorder, 1);
        sViewsWithIds.put(R.id.companyCard, 2);
        sViewsWithIds.put(com.facebook.R.id.image, 3);
        sViewsWithIds.put(R.id.companyName, 4);
        sViewsWithIds.put(R.id.companyDescription, 5);
        sViewsWithIds.put(R.id.pin, 6);
        sViewsWithIds.put(R.id.address, 7);
        sViewsWithIds.put(R.id.aboutUsTitle, 8);
        sViewsWithIds.put(R.id.aboutUsDescription, 9);
        sViewsWithIds.put(R.id.providedOffersView, 10);
        sViewsWithIds.put(R.id.providedOffersTitle, 11);
        sViewsWithIds.put(R.id.offersRecyclerView, 12);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.back_icon, 13);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScroll;

    public FragmentMerhcantDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slot 0 plus the thirteen slots numbered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMerhcantDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // bindings[0] is read as the root scroll view.
        this.rootScroll = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears that view's tag; setRootTag then stores this binding on root, so a later bind of
        // the same view can find it.
        this.rootScroll.setTag(null);
        setRootTag(root);
        // Runs after field initialisers, so mDirtyFlags is overwritten and a rebind is scheduled
        // right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only zero versus nonzero matters to hasPendingBindings, so a single bit marks
                // everything dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId and ignores variable, always reporting success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, matching the 0 local field count passed to super.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written; clearing the flags is the whole rebind, after which
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
