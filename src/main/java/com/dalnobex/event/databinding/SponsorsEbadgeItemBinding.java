/*
 * Binds the sponsors_ebadge_item layout, whose root is the image view itself. bind does not look
 * up any id; it null-checks the root and casts it before building the binding.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for sponsors_ebadge_item: a sponsor's or partner's logo on the e-badge; rootView and
 * imgSponsor are the same view.
 */
public final class SponsorsEbadgeItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imgSponsor;

  private SponsorsEbadgeItemBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imgSponsor) {
    this.rootView = rootView;
    this.imgSponsor = imgSponsor;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsorsEbadgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes go unused until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsorsEbadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below attaches the view when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.sponsors_ebadge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsorsEbadgeItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check turns a null argument into a
    // NullPointerException whose message names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any class other than AppCompatImageView throws ClassCastException here.
    AppCompatImageView imgSponsor = (AppCompatImageView) rootView;
    // One object fills both fields, so getRoot and imgSponsor return the same reference.
    return new SponsorsEbadgeItemBinding(imgSponsor, imgSponsor);
  }
}
