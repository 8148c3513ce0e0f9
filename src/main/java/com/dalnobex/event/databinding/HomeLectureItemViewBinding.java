/*
 * Holds typed references to the home_lecture_item_view views, whose root is a FrameLayout that
 * also serves as parentLayout. inflate builds the tree without attaching it, adds it to the parent
 * only on request, and hands the root to bind. bind resolves nine child views by id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find; only when all are
 * present does it call the private constructor. Every field is therefore non-null on a built
 * instance.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class HomeLectureItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imgAgenda;

  @NonNull
  public final AppCompatImageView imgArrow;

  @NonNull
  public final AppCompatTextView infoDate;

  @NonNull
  public final AppCompatTextView infoLocation;

  @NonNull
  public final AppCompatTextView infoTime;

  @NonNull
  public final ConstraintLayout itemView;

  /**
   * Same view as rootView; bind assigns it by casting the root, not by searching.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final AppCompatTextView textLectureName;

  @NonNull
  public final AppCompatTextView txtLiveStatus;

  @NonNull
  public final AppCompatTextView txtTime;

  /**
   * Private so that only bind, after its checks, can create instances.
   */
  private HomeLectureItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgAgenda, @NonNull AppCompatImageView imgArrow,
      @NonNull AppCompatTextView infoDate, @NonNull AppCompatTextView infoLocation,
      @NonNull AppCompatTextView infoTime, @NonNull ConstraintLayout itemView,
      @NonNull FrameLayout parentLayout, @NonNull AppCompatTextView textLectureName,
      @NonNull AppCompatTextView txtLiveStatus, @NonNull AppCompatTextView txtTime) {
    this.rootView = rootView;
    this.imgAgenda = imgAgenda;
    this.imgArrow = imgArrow;
    this.infoDate = infoDate;
    this.infoLocation = infoLocation;
    this.infoTime = infoTime;
    this.itemView = itemView;
    this.parentLayout = parentLayout;
    this.textLectureName = textLectureName;
    this.txtLiveStatus = txtLiveStatus;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLectureItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLectureItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the addView below attaches instead and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_lecture_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLectureItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is img_agenda, img_arrow, info_date, info_location, info_time, item_view,
      // text_lecture_name, txt_live_status, txtTime; if info_date and txtTime are both absent, the
      // error names info_date.
      AppCompatImageView imgAgenda = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.img_agenda);
      if (imgAgenda == null) {
        id = com.dalnobex.aeedc022019.R.id.img_agenda;
        break missingId;
      }
      AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.img_arrow);
      if (imgArrow == null) {
        id = com.dalnobex.aeedc022019.R.id.img_arrow;
        break missingId;
      }
      AppCompatTextView infoDate = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.info_date);
      if (infoDate == null) {
        id = com.dalnobex.aeedc022019.R.id.info_date;
        break missingId;
      }
      AppCompatTextView infoLocation = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.info_location);
      if (infoLocation == null) {
        id = com.dalnobex.aeedc022019.R.id.info_location;
        break missingId;
      }
      AppCompatTextView infoTime = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.info_time);
      if (infoTime == null) {
        id = com.dalnobex.aeedc022019.R.id.info_time;
        break missingId;
      }
      // item_view is a ConstraintLayout found inside the root, a different view from parentLayout.
      ConstraintLayout itemView = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.item_view);
      if (itemView == null) {
        id = com.dalnobex.aeedc022019.R.id.item_view;
        break missingId;
      }
      // Unlike the lookups, this cast throws ClassCastException when the root is not a
      // FrameLayout, and it runs before text_lecture_name is checked.
      FrameLayout parentLayout = (FrameLayout) rootView;
      AppCompatTextView textLectureName = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.text_lecture_name);
      if (textLectureName == null) {
        id = com.dalnobex.aeedc022019.R.id.text_lecture_name;
        break missingId;
      }
      // txt_live_status is the only id here taken from com.dalnobex.event.R; the rest come from
      // com.dalnobex.aeedc022019.R.
      AppCompatTextView txtLiveStatus = ViewBindings.findChildViewById(rootView, R.id.txt_live_status);
      if (txtLiveStatus == null) {
        id = R.id.txt_live_status;
        break missingId;
      }
      AppCompatTextView txtTime = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.txtTime);
      if (txtTime == null) {
        id = com.dalnobex.aeedc022019.R.id.txtTime;
        break missingId;
      }
      // rootView and parentLayout get the same FrameLayout through two separate casts.
      return new HomeLectureItemViewBinding((FrameLayout) rootView, imgAgenda, imgArrow, infoDate,
          infoLocation, infoTime, itemView, parentLayout, textLectureName, txtLiveStatus, txtTime);
    }
    // The id saved before the break is turned into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
