/*
 * Declares the data-binding base for an offers list item and exposes eight child views of the
 * layout as typed fields. Its static inflate and bind overloads all route into ViewDataBinding's
 * inflateInternal or bind with this layout's id, and those calls create the concrete binding. The
 * overloads without a component argument fill in DataBindingUtil's default component.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public abstract class IndexChoiceOffersListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final LinearLayout categoryView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is passed up unchanged and sets how many observable fields the base class
   * tracks for this binding.
   */
  protected IndexChoiceOffersListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView categoryImage, LinearLayout categoryView, TextView discount,
      AppCompatImageView image, LinearLayout itemView, TextView offerPrice,
      TextView textSubTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryImage = categoryImage;
    this.categoryView = categoryView;
    this.discount = discount;
    this.image = image;
    this.itemView = itemView;
    this.offerPrice = offerPrice;
    this.textSubTitle = textSubTitle;
    this.title = title;
  }

  @NonNull
  public static IndexChoiceOffersListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attachment is left to inflateInternal, which passes attachToRoot through to the inflater
    // rather than adding the view by hand.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IndexChoiceOffersListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IndexChoiceOffersListItemBinding>inflateInternal(inflater, R.layout.index_choice_offers_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static IndexChoiceOffersListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IndexChoiceOffersListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned binding's root is detached.
    return ViewDataBinding.<IndexChoiceOffersListItemBinding>inflateInternal(inflater, R.layout.index_choice_offers_list_item, null, false, component);
  }

  public static IndexChoiceOffersListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IndexChoiceOffersListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from index_choice_offers_list_item, whose layout id
    // is passed so the base bind can choose the matching binding class.
    return (IndexChoiceOffersListItemBinding)bind(component, view, R.layout.index_choice_offers_list_item);
  }
}
