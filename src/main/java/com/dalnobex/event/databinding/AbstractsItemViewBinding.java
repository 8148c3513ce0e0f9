/*
 * View binding for one abstract row. inflate builds the layout, and the private constructor looks
 * up its five child views by id and keeps them in public final fields. getRoot returns the
 * CardView at the layout's root.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * An abstract's row: thumbnail, title, description and arrow.
 */
public final class AbstractsItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;
  public final AppCompatImageView imgArrow;
  public final AppCompatImageView imgSponsor;
  public final ConstraintLayout itemView;
  public final AppCompatTextView textDescription;
  public final AppCompatTextView textName;

  private AbstractsItemViewBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
    // findViewById returns null for an id the layout lacks, and the final field then keeps that
    // null.
    this.imgArrow = rootView.findViewById(R.id.img_arrow);
    this.imgSponsor = rootView.findViewById(R.id.img_sponsor);
    this.itemView = rootView.findViewById(R.id.item_view);
    this.textDescription = rootView.findViewById(R.id.text_description);
    this.textName = rootView.findViewById(R.id.text_name);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AbstractsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent supplies layout params without the view
    // being attached. The view is added below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.abstracts_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root element to be a CardView; any other root throws
    // ClassCastException here.
    return new AbstractsItemViewBinding((CardView) root);
  }
}
