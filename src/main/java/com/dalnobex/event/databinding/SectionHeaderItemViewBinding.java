/*
 * Binds the section_header_item_view layout, whose root is the single text view. No id lookup
 * happens, so bind cannot report a missing child; only the type of the root is checked.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for section_header_item_view: a section's title; rootView and textSectionTitle are the
 * same view.
 */
public final class SectionHeaderItemViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textSectionTitle;

  private SectionHeaderItemViewBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textSectionTitle) {
    this.rootView = rootView;
    this.textSectionTitle = textSectionTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  /**
   * Inflation goes through the parent for layout params, and addView attaches it only on request.
   * A true attachToParent with a null parent cannot be honored.
   */
  @NonNull
  public static SectionHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_header_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderItemViewBinding bind(@NonNull View rootView) {
    // Any root that is not an AppCompatTextView throws ClassCastException here. No findViewById
    // call is made, since the title is the root itself.
    AppCompatTextView textSectionTitle = (AppCompatTextView) rootView;
    // The same object fills both fields, so getRoot and textSectionTitle return identical
    // references.
    return new SectionHeaderItemViewBinding(textSectionTitle, textSectionTitle);
  }
}
