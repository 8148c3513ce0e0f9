/*
 * Holds the views of one recommended-person card: photo, name, title, match percentage, person
 * type and a flexbox of matching interests under a ConstraintLayout. inflate builds the layout and
 * bind resolves each child by id, stopping with a NullPointerException that names the first id not
 * found. On success every public field refers to a view inside getRoot's tree.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for item_recommended_people. */
public final class ItemRecommendedPeopleBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout handed to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by item_view; since findViewById checks the root first, this may be rootView itself
   * if the root has that id.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final AppCompatImageView imgPerson;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView txtMatchPercent;

  @NonNull
  public final AppCompatTextView txtPersonType;

  /**
   * A FlexboxLayout, whose children wrap onto new lines once a row is full.
   */
  @NonNull
  public final FlexboxLayout flexMatchInterest;

  private ItemRecommendedPeopleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemView, @NonNull AppCompatImageView imgPerson, @NonNull AppCompatTextView textName, @NonNull AppCompatTextView textTitle, @NonNull AppCompatTextView txtMatchPercent, @NonNull AppCompatTextView txtPersonType, @NonNull FlexboxLayout flexMatchInterest) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.imgPerson = imgPerson;
    this.textName = textName;
    this.textTitle = textTitle;
    this.txtMatchPercent = txtMatchPercent;
    this.txtPersonType = txtPersonType;
    this.flexMatchInterest = flexMatchInterest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendedPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendedPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call yields the item's own root rather than parent, matching bind's
    // ConstraintLayout cast.
    View root = inflater.inflate(R.layout.item_recommended_people, parent, false);
    // Requires a non-null parent; the new view becomes its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendedPeopleBinding bind(@NonNull View rootView) {
    ConstraintLayout itemView = rootView.findViewById(R.id.item_view);
    if (itemView == null) {
      throw new NullPointerException("Missing required view with ID: item_view");
    }
    AppCompatImageView imgPerson = rootView.findViewById(R.id.img_person);
    if (imgPerson == null) {
      throw new NullPointerException("Missing required view with ID: img_person");
    }
    AppCompatTextView textName = rootView.findViewById(R.id.text_name);
    if (textName == null) {
      throw new NullPointerException("Missing required view with ID: text_name");
    }
    AppCompatTextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    AppCompatTextView txtMatchPercent = rootView.findViewById(R.id.txt_match_percent);
    if (txtMatchPercent == null) {
      throw new NullPointerException("Missing required view with ID: txt_match_percent");
    }
    AppCompatTextView txtPersonType = rootView.findViewById(R.id.txt_person_type);
    if (txtPersonType == null) {
      throw new NullPointerException("Missing required view with ID: txt_person_type");
    }
    // Checked last, so this error only appears when every other child was found.
    FlexboxLayout flexMatchInterest = rootView.findViewById(R.id.flex_match_interest);
    if (flexMatchInterest == null) {
      throw new NullPointerException("Missing required view with ID: flex_match_interest");
    }
    // A root of another type throws ClassCastException here, after every lookup passed.
    return new ItemRecommendedPeopleBinding((ConstraintLayout) rootView, itemView, imgPerson, textName, textTitle, txtMatchPercent, txtPersonType, flexMatchInterest);
  }
}
