/*
 * Declares the views of the offer QR layout as public final fields on top of ViewDataBinding.
 * FragmentOfferQrBindingImpl finds the views and hands them to the constructor, which only stores
 * them. The static inflate and bind overloads resolve to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the fragment_offer_qr layout id. They fall back to DataBindingUtil's
 * default component when none is given.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public abstract class FragmentOfferQrBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton complete;

  @NonNull
  public final TextView discount;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView offerBranch;

  @NonNull
  public final AppCompatImageView offerImage;

  @NonNull
  public final TextView offerTitle;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final LinearLayout qrcode;

  @NonNull
  public final AppCompatTextView redeemCode;

  @NonNull
  public final TextView title;

  /**
   * FragmentOfferQrBindingImpl passes 0 for _localFieldCount because it tracks no observable
   * fields. Arguments are stored in parameter order with no checks, so two views of the same type
   * passed in swapped order go unnoticed.
   */
  protected FragmentOfferQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton complete, TextView discount, AppCompatImageView image, TextView offerBranch,
      AppCompatImageView offerImage, TextView offerTitle, RelativeLayout parent,
      LinearLayout qrcode, AppCompatTextView redeemCode, TextView title) {
    // Must come first so ViewDataBinding receives the component and root before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.complete = complete;
    this.discount = discount;
    this.image = image;
    this.offerBranch = offerBranch;
    this.offerImage = offerImage;
    this.offerTitle = offerTitle;
    this.parent = parent;
    this.qrcode = qrcode;
    this.redeemCode = redeemCode;
    this.title = title;
  }

  @NonNull
  public static FragmentOfferQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which is null unless the app sets one through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentOfferQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, so root must then be non-null.
    return ViewDataBinding.<FragmentOfferQrBinding>inflateInternal(inflater, R.layout.fragment_offer_qr, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfferQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentOfferQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller must place the returned root view in a hierarchy.
    return ViewDataBinding.<FragmentOfferQrBinding>inflateInternal(inflater, R.layout.fragment_offer_qr, null, false, component);
  }

  public static FragmentOfferQrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentOfferQrBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_offer_qr layout, or the cast can fail.
    return (FragmentOfferQrBinding)bind(component, view, R.layout.fragment_offer_qr);
  }
}
