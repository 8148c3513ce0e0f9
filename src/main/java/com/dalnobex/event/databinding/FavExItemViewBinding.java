/*
 * Holds the views of a favourite exhibitor card: a CardView root with an exhibitor image, a title
 * icon, two RelativeLayouts, and country and name text views. It is built by inflating the card
 * layout or by binding an existing root, and bind checks six children in a fixed order, throwing
 * with the first missing id's resource name. A returned instance therefore has every field
 * non-null.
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

public final class FavExItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgExhibitor;

  @NonNull
  public final AppCompatImageView imgTitleIcon;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final AppCompatTextView textCountry;

  @NonNull
  public final AppCompatTextView textExName;

  private FavExItemViewBinding(@NonNull CardView rootView, @NonNull AppCompatImageView imgExhibitor,
      @NonNull AppCompatImageView imgTitleIcon, @NonNull RelativeLayout itemView,
      @NonNull RelativeLayout layoutContent, @NonNull AppCompatTextView textCountry,
      @NonNull AppCompatTextView textExName) {
    this.rootView = rootView;
    this.imgExhibitor = imgExhibitor;
    this.imgTitleIcon = imgTitleIcon;
    this.itemView = itemView;
    this.layoutContent = layoutContent;
    this.textCountry = textCountry;
    this.textExName = textExName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavExItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the card gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavExItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the parent only supplies layout params; the view is added below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fav_ex_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavExItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id left at the id that failed, so the message names the
    // first missing view in this order.
    missingId: {
      id = com.dalnobex.aeedc022019.R.id.img_exhibitor;
      AppCompatImageView imgExhibitor = ViewBindings.findChildViewById(rootView, id);
      if (imgExhibitor == null) {
        break missingId;
      }

      // Reached only when the exhibitor image exists; with it present and the title icon absent,
      // the exception names the title icon.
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

      // Both this and item_view are RelativeLayouts, so a view with the wrong id would still pass
      // the type check silently; ids keep them apart.
      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_country;
      AppCompatTextView textCountry = ViewBindings.findChildViewById(rootView, id);
      if (textCountry == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_ex_name;
      AppCompatTextView textExName = ViewBindings.findChildViewById(rootView, id);
      if (textExName == null) {
        break missingId;
      }

      // The cast assumes the root of this layout is a CardView, matching getRoot()'s return type.
      return new FavExItemViewBinding((CardView) rootView, imgExhibitor, imgTitleIcon, itemView,
          layoutContent, textCountry, textExName);
    }
    // Runs only after a break, turning the failed id into its package:type/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
