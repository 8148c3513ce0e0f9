/*
 * Holds the views of a favourite product card: a CardView root with a circular product image, a
 * title icon, an item RelativeLayout, and product name and title text views. Factories inflate the
 * card or bind an existing root, and bind resolves five children in a fixed order. The first
 * lookup that fails stops the process with an exception naming that id, so a returned binding has
 * all fields non-null.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class FavProdItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircularImageView imgProduct;

  @NonNull
  public final AppCompatImageView imgTitleIcon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final AppCompatTextView textProdName;

  @NonNull
  public final AppCompatTextView textTitle;

  private FavProdItemViewBinding(@NonNull CardView rootView,
      @NonNull CircularImageView imgProduct, @NonNull AppCompatImageView imgTitleIcon,
      @NonNull RelativeLayout itemView, @NonNull AppCompatTextView textProdName,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
    this.imgTitleIcon = imgTitleIcon;
    this.itemView = itemView;
    this.textProdName = textProdName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavProdItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavProdItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens only via addView when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fav_prod_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavProdItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this labelled block, leaving id set to the child that could
    // not be found.
    missingId: {
      id = com.dalnobex.aeedc022019.R.id.img_product;
      // The image must be a CircularImageView; the cast happens inside findChildViewById's generic
      // return.
      CircularImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.img_title_icon;
      AppCompatImageView imgTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleIcon == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.item_view;
      RelativeLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_prod_name;
      AppCompatTextView textProdName = ViewBindings.findChildViewById(rootView, id);
      if (textProdName == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's root element must be one.
      return new FavProdItemViewBinding((CardView) rootView, imgProduct, imgTitleIcon, itemView,
          textProdName, textTitle);
    }
    // Executes only after a break, for example naming text_title when every other child was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
