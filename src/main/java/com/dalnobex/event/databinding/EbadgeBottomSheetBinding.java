/*
 * Turns the ebadge_bottom_sheet layout into an object holding typed references to its views.
 * Either inflate method builds the view tree without attaching it through the inflater, optionally
 * adds it to the parent, and then hands it to bind. bind looks up each required child by ID in a
 * fixed order and either builds the binding or throws, naming the first ID it could not find. The
 * root itself is kept both as rootView and as parentLayout.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class EbadgeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardQrcode;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgQrCode;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so every
   * public field is non-null for the life of the binding.
   */
  private EbadgeBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardQrcode, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgQrCode, @NonNull ConstraintLayout parentLayout,
      @NonNull TextView textView4, @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.cardQrcode = cardQrcode;
    this.imgClose = imgClose;
    this.imgQrCode = imgQrCode;
    this.parentLayout = parentLayout;
    this.textView4 = textView4;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbadgeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbadgeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params that fit it, while false keeps it
    // from attaching; attaching is done by hand below. With attachToParent true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ebadge_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbadgeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the ID that failed,
    // so the code after the block reports that one. findChildViewById searches only below
    // rootView, never rootView itself.
    missingId: {
      // IDs are drawn from both com.dalnobex.aeedc022019.R and com.dalnobex.event.R. A lookup matches
      // only if the inflated layout uses the value from the class named here.
      id = com.dalnobex.aeedc022019.R.id.card_qrcode;
      CardView cardQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cardQrcode == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_qr_code;
      AppCompatImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      // The root cannot be found as its own child, so it is cast instead; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new EbadgeBottomSheetBinding((ConstraintLayout) rootView, cardQrcode, imgClose,
          imgQrCode, parentLayout, textView4, txtName);
    }
    // getResourceName gives the package:type/entry form of the failed ID for the message, or
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
