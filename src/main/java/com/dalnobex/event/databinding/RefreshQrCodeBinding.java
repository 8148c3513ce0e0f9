/*
 * Wraps the refresh_qr_code layout: a FrameLayout root and one ConstraintLayout child located by
 * id. inflate builds the view tree and hands it to bind, which checks the child and casts the root
 * before constructing the binding.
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

/** Binding for refresh_qr_code. */
public final class RefreshQrCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout qrcodeOverlayLayout;

  private RefreshQrCodeBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout qrcodeOverlayLayout) {
    this.rootView = rootView;
    this.qrcodeOverlayLayout = qrcodeOverlayLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes take effect only once a caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the optional addView does it, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.refresh_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshQrCodeBinding bind(@NonNull View rootView) {
    // The lookup searches only beneath rootView. A missing id ends in a NullPointerException that
    // carries the id's name.
    ConstraintLayout qrcodeOverlayLayout = rootView.findViewById(R.id.qrcode_overlay_layout);
    if (qrcodeOverlayLayout == null) {
      throw new NullPointerException("Missing required view with ID: qrcode_overlay_layout");
    }
    // Throws ClassCastException if the layout root is anything other than a FrameLayout.
    return new RefreshQrCodeBinding((FrameLayout) rootView, qrcodeOverlayLayout);
  }
}
