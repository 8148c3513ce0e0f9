/*
 * Binds the loading footer layout, exposing its ConstraintLayout root and the loading text view;
 * inflate builds the view and bind checks that the text view exists before wrapping it.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for footer_loader. */
public final class FooterLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtLoading;

  private FooterLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView txtLoading) {
    this.rootView = rootView;
    this.txtLoading = txtLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a footer with no parent, so its root layout attributes are not resolved against any
   * container.
   */
  @NonNull
  public static FooterLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the footer itself; when attachToParent is true a non-null
    // parent is required for addView.
    View root = inflater.inflate(R.layout.footer_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLoaderBinding bind(@NonNull View rootView) {
    AppCompatTextView txtLoading = rootView.findViewById(R.id.txtLoading);
    if (txtLoading == null) {
      throw new NullPointerException("Missing required view with ID: txtLoading");
    }
    // The cast requires the footer layout's root to be a ConstraintLayout.
    return new FooterLoaderBinding((ConstraintLayout) rootView, txtLoading);
  }
}
