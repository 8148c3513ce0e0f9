/*
 * Finds every view of the offer-detail layout once and passes them to FragmentOfferDetailBinding.
 * The static sViewsWithIds table maps each view id to a slot in an array that mapBindings fills in
 * one walk of the hierarchy. The private constructor then casts each slot to its field type. The
 * layout declares no variables or observable fields, so the binding cycle only sets and clears one
 * dirty flag.
 */
package com.dalnobex.event.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnobex.event.R;

public class FragmentOfferDetailBindingImpl extends FragmentOfferDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 19 come from this table, using ids from this app's and other packages' R
        // classes. Slot 0 (root) and slot 1 (slider container) have no entry and are found by
        // their tags. So every index up to 19 must fit the array size of 20 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slider, 2);
        sViewsWithIds.put(R.id.scrollView2, 3);
        sViewsWithIds.put(com.facebook.R.id.image, 4);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.back_icon, 5);
        sViewsWithIds.put(R.id.contentView, 6);
        sViewsWithIds.put(com.facebook.R.id.title, 7);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.discount, 8);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.categoryView, 9);
        sViewsWithIds.put(com.dalnobex.aeedc022019.R.id.categoryImage, 10);
        sViewsWithIds.put(R.id.category, 11);
        sViewsWithIds.put(R.id.merchantView, 12);
        sViewsWithIds.put(R.id.merchantImage, 13);
        sViewsWithIds.put(R.id.txtDescription, 14);
        sViewsWithIds.put(R.id.locationView, 15);
        sViewsWithIds.put(R.id.map_view, 16);
        sViewsWithIds.put(R.id.relatedOffersView, 17);
        sViewsWithIds.put(R.id.relatedOffersRV, 18);
        sViewsWithIds.put(R.id.btn_redeem, 19);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentOfferDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentOfferDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameter order; for example bindings[5]
        // becomes backIcon and bindings[19] becomes btnRedeem. The slider slot is wrapped with
        // SliderLayoutBinding.bind when it holds a view, and null is passed otherwise.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (com.google.android.gms.maps.MapView) bindings[16]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (bindings[2] != null) ? SliderLayoutBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the plain tags on the root and slider container once mapBindings has read them.
        this.mboundView0.setTag(null);
        this.sliderView.setTag(null);
        // Stores this binding on the root, so a later lookup on the same view, such as
        // DataBindingUtil.getBinding, can find it.
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so a first binding pass is scheduled right
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; with no variables, one bit is enough to mean "rebind
                // everything".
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
            // There are no expressions to evaluate, so the pass only clears the flag, making
            // hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
