/*
 * Wraps the refresh_bar_code layout: a FrameLayout root holding one ConstraintLayout that is found
 * by id. Both inflate overloads route through bind, which is the single place that checks the
 * child exists before the binding is built.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for refresh_bar_code. */
public final class RefreshBarCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout barcodeOverlayLayout;

  private RefreshBarCodeBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout barcodeOverlayLayout) {
    this.rootView = rootView;
    this.barcodeOverlayLayout = barcodeOverlayLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshBarCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the root are ignored until the view is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshBarCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, so
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.refresh_bar_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshBarCodeBinding bind(@NonNull View rootView) {
    // A missing barcode_overlay_layout id throws rather than yielding a binding with a null field.
    ConstraintLayout barcodeOverlayLayout = rootView.findViewById(R.id.barcode_overlay_layout);
    if (barcodeOverlayLayout == null) {
      throw new NullPointerException("Missing required view with ID: barcode_overlay_layout");
    }
    // The layout's root must be a FrameLayout for this cast to succeed.
    return new RefreshBarCodeBinding((FrameLayout) rootView, barcodeOverlayLayout);
  }
}
