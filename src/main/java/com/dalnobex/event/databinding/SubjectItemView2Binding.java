/*
 * Holds typed references to the card-rooted item layout subject_item_view_2 and its fourteen named
 * child views, so a caller can fill in one entry without repeated id lookups. The inflate methods
 * build the view tree from that layout and pass its root to bind; bind can also be called on its
 * own for a tree inflated elsewhere. bind resolves every child before the private constructor
 * runs, so a holder exists only with all fields set. A child that cannot be found stops binding
 * with an exception naming its resource.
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

import com.google.android.flexbox.FlexboxLayout;
import com.dalnobex.event.R;

public final class SubjectItemView2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower CardView
   * type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout batchesView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBatch;

  @NonNull
  public final FlexboxLayout flexAuthors;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatImageView imgSubject;

  @NonNull
  public final ConstraintLayout pollValidityContainer;

  @NonNull
  public final AppCompatTextView textAction;

  @NonNull
  public final AppCompatTextView textDescription;

  @NonNull
  public final AppCompatTextView textStatus;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final TextView txtBatches;

  @NonNull
  public final ConstraintLayout votingItemContainer;

  @NonNull
  public final ConstraintLayout votingItemView;

  /**
   * Reached only from bind, after every lookup has succeeded, so none of the final fields is ever
   * null.
   */
  private SubjectItemView2Binding(@NonNull CardView rootView, @NonNull ConstraintLayout batchesView,
      @NonNull View divider, @NonNull View dividerBatch, @NonNull FlexboxLayout flexAuthors,
      @NonNull AppCompatImageView imgArrow, @NonNull AppCompatImageView imgSubject,
      @NonNull ConstraintLayout pollValidityContainer, @NonNull AppCompatTextView textAction,
      @NonNull AppCompatTextView textDescription, @NonNull AppCompatTextView textStatus,
      @NonNull AppCompatTextView textTitle, @NonNull TextView txtBatches,
      @NonNull ConstraintLayout votingItemContainer, @NonNull ConstraintLayout votingItemView) {
    this.rootView = rootView;
    this.batchesView = batchesView;
    this.divider = divider;
    this.dividerBatch = dividerBatch;
    this.flexAuthors = flexAuthors;
    this.imgArrow = imgArrow;
    this.imgSubject = imgSubject;
    this.pollValidityContainer = pollValidityContainer;
    this.textAction = textAction;
    this.textDescription = textDescription;
    this.textStatus = textStatus;
    this.textTitle = textTitle;
    this.txtBatches = txtBatches;
    this.votingItemContainer = votingItemContainer;
    this.votingItemView = votingItemView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectItemView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectItemView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is false even when attaching: with true, LayoutInflater returns
    // the parent rather than the new root, and bind would then search the wrong view. Passing the
    // parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.subject_item_view_2, parent, false);
    // A true attachToParent needs a non-null parent, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectItemView2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Each break leaves the labelled block with id still holding the lookup that failed. For
    // example, if flex_authors is absent, the first three lookups succeed, id holds
    // R.id.flex_authors, and the message below names that entry.
    missingId: {
      id = R.id.batches_view;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches, which is what triggers the break.
      ConstraintLayout batchesView = ViewBindings.findChildViewById(rootView, id);
      if (batchesView == null) {
        break missingId;
      }

      // This id, like four others below, is read from com.dalnobex.aeedc022019.R; the lookup
      // compares only the integer value, and an error names whatever resource that value resolves
      // to.
      id = com.dalnobex.aeedc022019.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_batch;
      View dividerBatch = ViewBindings.findChildViewById(rootView, id);
      if (dividerBatch == null) {
        break missingId;
      }

      id = R.id.flex_authors;
      FlexboxLayout flexAuthors = ViewBindings.findChildViewById(rootView, id);
      if (flexAuthors == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_arrow;
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_subject;
      AppCompatImageView imgSubject = ViewBindings.findChildViewById(rootView, id);
      if (imgSubject == null) {
        break missingId;
      }

      id = R.id.poll_validity_container;
      ConstraintLayout pollValidityContainer = ViewBindings.findChildViewById(rootView, id);
      if (pollValidityContainer == null) {
        break missingId;
      }

      id = R.id.text_action;
      AppCompatTextView textAction = ViewBindings.findChildViewById(rootView, id);
      if (textAction == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_description;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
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

      id = R.id.txt_batches;
      TextView txtBatches = ViewBindings.findChildViewById(rootView, id);
      if (txtBatches == null) {
        break missingId;
      }

      id = R.id.voting_item_container;
      ConstraintLayout votingItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (votingItemContainer == null) {
        break missingId;
      }

      id = R.id.voting_item_view;
      ConstraintLayout votingItemView = ViewBindings.findChildViewById(rootView, id);
      if (votingItemView == null) {
        break missingId;
      }

      // The cast to CardView comes after all fourteen lookups, so a root of another type fails
      // here with ClassCastException rather than with the missing-view message.
      return new SubjectItemView2Binding((CardView) rootView, batchesView, divider, dividerBatch,
          flexAuthors, imgArrow, imgSubject, pollValidityContainer, textAction, textDescription,
          textStatus, textTitle, txtBatches, votingItemContainer, votingItemView);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message is
    // readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, and no partly bound holder is ever returned to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
