/*
 * Wraps one product card: a CardView root around a LinearLayout with the product image, name and a
 * title line. inflate creates the card and bind reads the four children by id and hands them to
 * the private constructor, which stores them in final fields.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for product_item_view: a product's image, name and exhibitor.
 */
public final class ProductItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final AppCompatImageView imgProduct;

  @NonNull
  public final AppCompatTextView textProdName;

  /**
   * Found by the shared id text_title, which other layouts in this package also use; ids are
   * resolved only within this card's tree.
   */
  @NonNull
  public final AppCompatTextView textTitle;

  private ProductItemViewBinding(@NonNull CardView rootView, @NonNull LinearLayout itemView, @NonNull AppCompatImageView imgProduct, @NonNull AppCompatTextView textProdName, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.imgProduct = imgProduct;
    this.textProdName = textProdName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false so the returned view is the card, not parent; attaching, if requested, happens on the
    // next line.
    View root = inflater.inflate(R.layout.product_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemViewBinding bind(@NonNull View rootView) {
    // Arguments evaluate left to right, so the CardView cast runs first and a root of another type
    // throws ClassCastException before any lookup.
    return new ProductItemViewBinding((CardView) rootView, rootView.findViewById(R.id.item_view), rootView.findViewById(R.id.img_product), rootView.findViewById(R.id.text_prod_name), rootView.findViewById(R.id.text_title));
  }
}
