/*
 * Wraps the speaker_item_view layout: a FrameLayout root with a ConstraintLayout, an
 * AppCompatImageView and two AppCompatTextViews, all found by id. The two inflate overloads funnel
 * into bind, which checks each child in order and constructs the binding only when none is
 * missing. The result gives callers direct typed access to those views without repeated lookups.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for speaker_item_view. */
public final class SpeakerItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id under the root, so it is a separate object from the FrameLayout returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * textName and textTitle are both AppCompatTextView. bind must pass them in this order, because
   * a swap would compile and bind each field to the other view.
   */
  private SpeakerItemViewBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout itemView, @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatTextView textName, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.imgSpeaker = imgSpeaker;
    this.textName = textName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored until the view is inserted
    // into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is a separate addView step that
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.speaker_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerItemViewBinding bind(@NonNull View rootView) {
    // Each lookup throws at the first missing id. The exception message names that id, which
    // points straight to the layout entry to check.
    ConstraintLayout itemView = rootView.findViewById(R.id.item_view);
    if (itemView == null) {
      throw new NullPointerException("Missing required view with ID: item_view");
    }
    AppCompatImageView imgSpeaker = rootView.findViewById(R.id.img_speaker);
    if (imgSpeaker == null) {
      throw new NullPointerException("Missing required view with ID: img_speaker");
    }
    // text_name and text_title are also used in the Step3 binding with TextView types. Here they
    // must be AppCompatTextView, or the assignment throws ClassCastException.
    AppCompatTextView textName = rootView.findViewById(R.id.text_name);
    if (textName == null) {
      throw new NullPointerException("Missing required view with ID: text_name");
    }
    AppCompatTextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    // Throws ClassCastException unless the layout root is a FrameLayout.
    return new SpeakerItemViewBinding((FrameLayout) rootView, itemView, imgSpeaker, textName, textTitle);
  }
}
