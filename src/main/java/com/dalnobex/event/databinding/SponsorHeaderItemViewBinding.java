/*
 * Wraps the sponsor_header_item_view layout: a ConstraintLayout root holding an AppCompatImageView
 * and an AppCompatTextView, both located by id. bind verifies the image first, then the text, and
 * only then builds the binding, so a constructed instance always has both views.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for sponsor_header_item_view. */
public final class SponsorHeaderItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSponsorBadge;

  @NonNull
  public final AppCompatTextView textSectionName;

  /**
   * The image and text parameters have different types, so a reordered call would not compile.
   */
  private SponsorHeaderItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imgSponsorBadge, @NonNull AppCompatTextView textSectionName) {
    this.rootView = rootView;
    this.imgSponsorBadge = imgSponsorBadge;
    this.textSectionName = textSectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsorHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are applied only once the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsorHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, and addView attaches on request. attachToParent true with
    // a null parent cannot succeed.
    View root = inflater.inflate(R.layout.sponsor_header_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsorHeaderItemViewBinding bind(@NonNull View rootView) {
    // A missing img_sponsor_badge throws immediately, so text_section_name is checked only after
    // the badge has been found.
    AppCompatImageView imgSponsorBadge = rootView.findViewById(R.id.img_sponsor_badge);
    if (imgSponsorBadge == null) {
      throw new NullPointerException("Missing required view with ID: img_sponsor_badge");
    }
    // The lookup searches only this root's subtree, so ids shared with other layouts cannot match
    // here.
    AppCompatTextView textSectionName = rootView.findViewById(R.id.text_section_name);
    if (textSectionName == null) {
      throw new NullPointerException("Missing required view with ID: text_section_name");
    }
    // The layout root must be a ConstraintLayout, or this cast throws.
    return new SponsorHeaderItemViewBinding((ConstraintLayout) rootView, imgSponsorBadge, textSectionName);
  }
}
