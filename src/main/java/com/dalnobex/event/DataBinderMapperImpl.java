/*
 * Resolves a layout id and the root view's tag to a new binding object for nine data-binding
 * layouts, and maps a tag back to its layout id. androidx.databinding.DataBinderMapperImpl adds an
 * instance of this class to its merged mapper. Both directions compare exact tag strings, so a
 * layout missing from these checks, or a root whose tag has a different suffix, gets null or 0
 * here.
 */
package com.dalnobex.event;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.databinding.ExhibitorTagListItemBindingImpl;
import com.dalnobex.event.databinding.ExternalLinkDialogBindingImpl;
import com.dalnobex.event.databinding.ExhibitorVerifiedListItemBindingImpl;
import com.dalnobex.event.databinding.HomeItemViewBindingImpl;
import com.dalnobex.event.databinding.IndexChoiceOffersListItemBindingImpl;
import com.dalnobex.event.databinding.FragmentOffersBindingImpl;
import com.dalnobex.event.databinding.FragmentOfferDetailBindingImpl;
import com.dalnobex.event.databinding.FragmentOfferQrBindingImpl;
import com.dalnobex.event.databinding.FragmentMerhcantDetailsBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes. Each layout's root carries the
 * tag "layout/NAME_0" that its binding checks.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * A binding is created only when the layout id and the tag both match. For example,
     * R.layout.home_item_view with the tag "layout/home_item_view_0" gives a
     * HomeItemViewBindingImpl, but the same id with any other tag falls through and returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A root view with no tag at all fails here with an exception instead of returning null.
        if (tag == null) throw new RuntimeException("view must have a tag");
        if (layoutId == R.layout.exhibitor_tag_list_item && "layout/exhibitor_tag_list_item_0".equals(tag)) {
            return new ExhibitorTagListItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.exhibitor_verified_list_item && "layout/exhibitor_verified_list_item_0".equals(tag)) {
            return new ExhibitorVerifiedListItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.external_link_dialog && "layout/external_link_dialog_0".equals(tag)) {
            return new ExternalLinkDialogBindingImpl(component, view);
        }
        if (layoutId == R.layout.home_item_view && "layout/home_item_view_0".equals(tag)) {
            return new HomeItemViewBindingImpl(component, view);
        }
        if (layoutId == R.layout.index_choice_offers_list_item && "layout/index_choice_offers_list_item_0".equals(tag)) {
            return new IndexChoiceOffersListItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_offers && "layout/fragment_offers_0".equals(tag)) {
            return new FragmentOffersBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_offer_detail && "layout/fragment_offer_detail_0".equals(tag)) {
            return new FragmentOfferDetailBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_offer_qr && "layout/fragment_offer_qr_0".equals(tag)) {
            return new FragmentOfferQrBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_merhcant_details && "layout/fragment_merhcant_details_0".equals(tag)) {
            return new FragmentMerhcantDetailsBindingImpl(component, view);
        }
        // Reached when the layout is not one of the nine, or when the id and the tag disagree.
        return null;
    }

    /**
     * None of these layouts is mapped to several root views, so this overload returns null for
     * every id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * This is the reverse of the tag checks above. For example, "layout/fragment_offer_qr_0" gives
     * R.layout.fragment_offer_qr. A null tag matches nothing, because equals is called on the
     * literal.
     */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/exhibitor_tag_list_item_0".equals(tag)) return R.layout.exhibitor_tag_list_item;
        if ("layout/exhibitor_verified_list_item_0".equals(tag)) return R.layout.exhibitor_verified_list_item;
        if ("layout/external_link_dialog_0".equals(tag)) return R.layout.external_link_dialog;
        if ("layout/home_item_view_0".equals(tag)) return R.layout.home_item_view;
        if ("layout/index_choice_offers_list_item_0".equals(tag)) return R.layout.index_choice_offers_list_item;
        if ("layout/fragment_offers_0".equals(tag)) return R.layout.fragment_offers;
        if ("layout/fragment_offer_detail_0".equals(tag)) return R.layout.fragment_offer_detail;
        if ("layout/fragment_offer_qr_0".equals(tag)) return R.layout.fragment_offer_qr;
        if ("layout/fragment_merhcant_details_0".equals(tag)) return R.layout.fragment_merhcant_details;
        // 0 stands for an unknown tag, since a generated resource id is never 0.
        return 0;
    }

    /**
     * No names of BR ids are kept here, so every id gives null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
