/*
 * Wraps one inflated grid menu item layout so callers reach its card, icon, title, subtitle and
 * arrow views through typed fields instead of repeated lookups. Both inflate overloads end in
 * bind, which resolves every child by id and throws on the first one absent, and only then builds
 * the holder. getRoot hands back the outer LinearLayout.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for ex_tool_grid_menu_item_view. */
public final class ExToolGridMenuItemViewBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final ImageView imgArrow;

  private ExToolGridMenuItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemView, @NonNull CardView cardIcon, @NonNull ImageView imgIcon, @NonNull TextView textTitle, @NonNull TextView textSubTitle, @NonNull ImageView imgArrow) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.cardIcon = cardIcon;
    this.imgIcon = imgIcon;
    this.textTitle = textTitle;
    this.textSubTitle = textSubTitle;
    this.imgArrow = imgArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached item: with no parent, the root's layout attributes are not resolved
   * against any container.
   */
  @NonNull
  public static ExToolGridMenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExToolGridMenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root rather than parent,
    // which bind's cast needs, while a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.ex_tool_grid_menu_item_view, parent, false);
    // When this is true, parent must not be null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExToolGridMenuItemViewBinding bind(@NonNull View rootView) {
    LinearLayout itemView = rootView.findViewById(R.id.item_view);
    if (itemView == null) {
      throw new NullPointerException("Missing required view with ID: item_view");
    }
    CardView cardIcon = rootView.findViewById(R.id.card_icon);
    if (cardIcon == null) {
      throw new NullPointerException("Missing required view with ID: card_icon");
    }
    ImageView imgIcon = rootView.findViewById(R.id.img_icon);
    if (imgIcon == null) {
      throw new NullPointerException("Missing required view with ID: img_icon");
    }
    TextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    TextView textSubTitle = rootView.findViewById(R.id.text_sub_title);
    if (textSubTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_sub_title");
    }
    ImageView imgArrow = rootView.findViewById(R.id.img_arrow);
    if (imgArrow == null) {
      throw new NullPointerException("Missing required view with ID: img_arrow");
    }
    // Reached only after all six lookups succeeded, so every public field is non-null; a root that
    // is not a LinearLayout throws ClassCastException here.
    return new ExToolGridMenuItemViewBinding((LinearLayout) rootView, itemView, cardIcon, imgIcon, textTitle, textSubTitle, imgArrow);
  }
}
