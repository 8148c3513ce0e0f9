/*
 * Declares the data binding class for fragment_merhcant_details: thirteen view fields plus static
 * factories that inflate or bind that layout. Each inflate and bind overload either supplies
 * DataBindingUtil's default component or takes one from the caller, then gives the layout id to
 * ViewDataBinding, which inflates the views and produces the binding. The class is abstract, so
 * the returned object is a subclass built by the data binding library, and the fields are set once
 * through the protected constructor.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnobex.event.R;

public abstract class FragmentMerhcantDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutUsDescription;

  @NonNull
  public final TextView aboutUsTitle;

  @NonNull
  public final TextView address;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final LinearLayout companyCard;

  @NonNull
  public final TextView companyDescription;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RecyclerView offersRecyclerView;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final TextView providedOffersTitle;

  @NonNull
  public final LinearLayout providedOffersView;

  @NonNull
  public final RelativeLayout topBorder;

  /**
   * _localFieldCount is forwarded to ViewDataBinding and tells it how many observable fields the
   * subclass tracks; subclasses must pass the views in exactly this parameter order.
   */
  protected FragmentMerhcantDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutUsDescription, TextView aboutUsTitle, TextView address,
      AppCompatImageView backIcon, LinearLayout companyCard, TextView companyDescription,
      TextView companyName, AppCompatImageView image, RecyclerView offersRecyclerView,
      ImageView pin, TextView providedOffersTitle, LinearLayout providedOffersView,
      RelativeLayout topBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUsDescription = aboutUsDescription;
    this.aboutUsTitle = aboutUsTitle;
    this.address = address;
    this.backIcon = backIcon;
    this.companyCard = companyCard;
    this.companyDescription = companyDescription;
    this.companyName = companyName;
    this.image = image;
    this.offersRecyclerView = offersRecyclerView;
    this.pin = pin;
    this.providedOffersTitle = providedOffersTitle;
    this.providedOffersView = providedOffersView;
    this.topBorder = topBorder;
  }

  @NonNull
  public static FragmentMerhcantDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // getDefaultComponent returns whatever was set through DataBindingUtil.setDefaultComponent,
    // which is null if nothing was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMerhcantDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is forwarded into the inflation itself, so attaching happens there rather
    // than in a separate addView as in the ViewBinding classes.
    return ViewDataBinding.<FragmentMerhcantDetailsBinding>inflateInternal(inflater, R.layout.fragment_merhcant_details, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMerhcantDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout is inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMerhcantDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMerhcantDetailsBinding>inflateInternal(inflater, R.layout.fragment_merhcant_details, null, false, component);
  }

  @NonNull
  public static FragmentMerhcantDetailsBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; no inflation happens here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMerhcantDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed alongside the view, and whatever binding the library returns is cast
    // to this class.
    return (FragmentMerhcantDetailsBinding)bind(component, view, R.layout.fragment_merhcant_details);
  }
}
