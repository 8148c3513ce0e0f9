/*
 * Binds the home_index_choice_empty_layout view tree, a ConstraintLayout root holding an icon and
 * four text views. inflate creates the tree, attaches it to the parent only on request, and hands
 * it to bind, which resolves every child by id and throws if any is missing. All five child views
 * are required, so a built instance never holds a null view.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class HomeIndexChoiceEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final AppCompatTextView textMyOffers;

  @NonNull
  public final AppCompatTextView textSubTitle;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textViewAllProductsError;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private HomeIndexChoiceEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIcon, @NonNull AppCompatTextView textMyOffers,
      @NonNull AppCompatTextView textSubTitle, @NonNull AppCompatTextView textTitle,
      @NonNull AppCompatTextView textViewAllProductsError) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.textMyOffers = textMyOffers;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
    this.textViewAllProductsError = textViewAllProductsError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeIndexChoiceEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeIndexChoiceEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lends only layout parameters here; attachment happens below and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_index_choice_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeIndexChoiceEmptyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, which fixes which id the error reports when several views are
      // absent: img_icon is checked first and text_view_all_products_error last.
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.img_icon);
      if (imgIcon == null) {
        id = com.dalnobex.aeedc022019.R.id.img_icon;
        break missingId;
      }
      // text_my_offers is the one id here taken from com.dalnobex.event.R.
      AppCompatTextView textMyOffers = ViewBindings.findChildViewById(rootView, R.id.text_my_offers);
      if (textMyOffers == null) {
        id = R.id.text_my_offers;
        break missingId;
      }
      AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.text_sub_title);
      if (textSubTitle == null) {
        id = com.dalnobex.aeedc022019.R.id.text_sub_title;
        break missingId;
      }
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.text_title);
      if (textTitle == null) {
        id = com.dalnobex.aeedc022019.R.id.text_title;
        break missingId;
      }
      AppCompatTextView textViewAllProductsError = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.text_view_all_products_error);
      if (textViewAllProductsError == null) {
        id = com.dalnobex.aeedc022019.R.id.text_view_all_products_error;
        break missingId;
      }
      // The root is not searched for but cast directly, so a root that is not a ConstraintLayout
      // fails with ClassCastException instead of the missing-view error.
      return new HomeIndexChoiceEmptyLayoutBinding((ConstraintLayout) rootView, imgIcon,
          textMyOffers, textSubTitle, textTitle, textViewAllProductsError);
    }
    // Converts the numeric id saved before the break into its package:type/entry resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
