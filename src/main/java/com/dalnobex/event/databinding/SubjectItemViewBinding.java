/*
 * Gives typed access to the card-rooted layout subject_item_view and its six required child views,
 * two images, three texts and one container. inflate builds the tree and hands its root to bind.
 * bind resolves every child in a fixed order and builds the holder only when all six are found;
 * otherwise it throws, naming the first absent id.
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
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class SubjectItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgSubject;

  @NonNull
  public final AppCompatTextView textAction;

  @NonNull
  public final AppCompatTextView textStatus;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final ConstraintLayout votingItemContainer;

  /**
   * Private; bind is the only caller, and it calls this only after every lookup has returned a
   * view.
   */
  private SubjectItemViewBinding(@NonNull CardView rootView, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatImageView imgSubject, @NonNull AppCompatTextView textAction,
      @NonNull AppCompatTextView textStatus, @NonNull AppCompatTextView textTitle,
      @NonNull ConstraintLayout votingItemContainer) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgSubject = imgSubject;
    this.textAction = textAction;
    this.textStatus = textStatus;
    this.textTitle = textTitle;
    this.votingItemContainer = votingItemContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false even when attaching, because a true flag makes
    // LayoutInflater return the parent instead of the new root that bind must search.
    View root = inflater.inflate(R.layout.subject_item_view, parent, false);
    // Attaching is done by hand; a true attachToParent therefore needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Every break jumps over the return to the error path below, with id set to the lookup that
    // just failed.
    missingId: {
      // Three ids here come from com.dalnobex.aeedc022019.R rather than this module's R; the lookup
      // matches only the integer value.
      id = com.dalnobex.aeedc022019.R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // Lookups run in field order, so when several children are absent, only the first in this
      // sequence appears in the message.
      id = R.id.img_subject;
      AppCompatImageView imgSubject = ViewBindings.findChildViewById(rootView, id);
      if (imgSubject == null) {
        break missingId;
      }

      id = R.id.text_action;
      AppCompatTextView textAction = ViewBindings.findChildViewById(rootView, id);
      if (textAction == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_status;
      AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.voting_item_container;
      ConstraintLayout votingItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (votingItemContainer == null) {
        break missingId;
      }

      // The root is cast to CardView only after all children are found; a root of another type
      // raises ClassCastException here.
      return new SubjectItemViewBinding((CardView) rootView, imgArrow, imgSubject, textAction,
          textStatus, textTitle, votingItemContainer);
    }
    // The integer id is resolved to its full resource name purely to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
