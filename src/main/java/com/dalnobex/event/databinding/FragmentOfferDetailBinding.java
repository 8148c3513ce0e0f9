/*
 * Declares the views of the offer-detail layout as public final fields on top of ViewDataBinding,
 * which drives rebinding. The constructor only stores the references it is handed;
 * FragmentOfferDetailBindingImpl finds the views and passes them in. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_offer_detail layout id. They use DataBindingUtil's default component when none is
 * given, so the concrete object returned comes from the data binding library, not from a direct
 * constructor call.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalnobex.event.R;

public abstract class FragmentOfferDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatButton btnRedeem;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final LinearLayout categoryView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayout locationView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ShapeableImageView merchantImage;

  @NonNull
  public final LinearLayout merchantView;

  @NonNull
  public final RecyclerView relatedOffersRV;

  @NonNull
  public final LinearLayout relatedOffersView;

  @NonNull
  public final NestedScrollView scrollView2;

  /**
   * Holds the included slider layout through its own binding rather than as a raw view, so its
   * children are reached through this object.
   */
  @NonNull
  public final SliderLayoutBinding slider;

  @NonNull
  public final RelativeLayout sliderView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtDescription;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * FragmentOfferDetailBindingImpl passes 0. Each view argument is stored as given, in this
   * parameter order, so swapping two views of the same type compiles and runs without error.
   */
  protected FragmentOfferDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIcon, AppCompatButton btnRedeem, TextView category,
      ImageView categoryImage, LinearLayout categoryView, LinearLayout contentView,
      TextView discount, AppCompatImageView image, LinearLayout locationView, MapView mapView,
      ShapeableImageView merchantImage, LinearLayout merchantView,
      RecyclerView relatedOffersRV, LinearLayout relatedOffersView,
      NestedScrollView scrollView2, SliderLayoutBinding slider, RelativeLayout sliderView,
      TextView title, TextView txtDescription) {
    // The super constructor must run first; it receives the component and root that the library's
    // rebinding uses.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.btnRedeem = btnRedeem;
    this.category = category;
    this.categoryImage = categoryImage;
    this.categoryView = categoryView;
    this.contentView = contentView;
    this.discount = discount;
    this.image = image;
    this.locationView = locationView;
    this.mapView = mapView;
    this.merchantImage = merchantImage;
    this.merchantView = merchantView;
    this.relatedOffersRV = relatedOffersRV;
    this.relatedOffersView = relatedOffersView;
    this.scrollView2 = scrollView2;
    this.slider = slider;
    this.sliderView = sliderView;
    this.title = title;
    this.txtDescription = txtDescription;
  }

  @NonNull
  public static FragmentOfferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which stays null unless the app sets one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOfferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root, so root must then be
    // non-null.
    return ViewDataBinding.<FragmentOfferDetailBinding>inflateInternal(inflater, R.layout.fragment_offer_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfferDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOfferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentOfferDetailBinding>inflateInternal(inflater, R.layout.fragment_offer_detail, null, false, component);
  }

  public static FragmentOfferDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfferDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_offer_detail layout; the cast relies on the library
    // returning this type for that layout id.
    return (FragmentOfferDetailBinding)bind(component, view, R.layout.fragment_offer_detail);
  }
}
