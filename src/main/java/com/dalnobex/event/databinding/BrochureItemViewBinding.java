/*
 * Holds one brochure row's views. inflate creates brochure_item_view, and bind finds the inner
 * LinearLayout and four more children by id, then passes them to the constructor with the CardView
 * root. The lookups happen once, at bind time, so a caller that keeps the binding can update the
 * texts and the bag icon without searching the tree again.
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
 * Binding for brochure_item_view: a brochure's name, exhibitor, publish status and its add-to-bag button.
 */
public final class BrochureItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textStatus;

  @NonNull
  public final AppCompatImageView imgAddToBag;

  private BrochureItemViewBinding(@NonNull CardView rootView, @NonNull LinearLayout itemView, @NonNull AppCompatTextView textName, @NonNull AppCompatTextView textTitle, @NonNull AppCompatTextView textStatus, @NonNull AppCompatImageView imgAddToBag) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.textName = textName;
    this.textTitle = textTitle;
    this.textStatus = textStatus;
    this.imgAddToBag = imgAddToBag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BrochureItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrochureItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brochure_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrochureItemViewBinding bind(@NonNull View rootView) {
    // The arguments must match the constructor's order: itemView, textName, textTitle, textStatus,
    // then imgAddToBag. The three text views share a type, so swapping them here would still
    // compile. The root is cast to CardView, the type that getRoot returns.
    return new BrochureItemViewBinding((CardView) rootView, rootView.findViewById(R.id.item_view), rootView.findViewById(R.id.text_name), rootView.findViewById(R.id.text_title), rootView.findViewById(R.id.text_status), rootView.findViewById(R.id.img_add_to_bag));
  }
}
