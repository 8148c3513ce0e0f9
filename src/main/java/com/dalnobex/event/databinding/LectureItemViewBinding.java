/*
 * Wraps one lecture row: a FrameLayout root holding a parent FrameLayout and a ConstraintLayout
 * item with time, live status, name, session, course, date, location and an agenda image. Both
 * inflate overloads end in bind, which performs ten lookups in a fixed order and throws
 * NullPointerException naming the first id that is missing. The finished binding exposes every
 * view as a final field, so callers need no further findViewById calls.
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

/** Binding for lecture_item_view. */
public final class LectureItemViewBinding implements ViewBinding {
  /**
   * The outermost view given to bind; getRoot returns it, and it is distinct from parentLayout
   * unless the root itself carries the parent_layout id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout parentLayout;

  /**
   * Must be a descendant of the root, since the root is a FrameLayout and this field is a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final AppCompatTextView txtTime;

  @NonNull
  public final AppCompatTextView txtLiveStatus;

  @NonNull
  public final AppCompatTextView textLectureName;

  @NonNull
  public final AppCompatTextView infoSession;

  @NonNull
  public final AppCompatTextView infoCourse;

  @NonNull
  public final AppCompatTextView infoDate;

  @NonNull
  public final AppCompatTextView infoLocation;

  @NonNull
  public final AppCompatImageView imgAgenda;

  private LectureItemViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout parentLayout, @NonNull ConstraintLayout itemView, @NonNull AppCompatTextView txtTime, @NonNull AppCompatTextView txtLiveStatus, @NonNull AppCompatTextView textLectureName, @NonNull AppCompatTextView infoSession, @NonNull AppCompatTextView infoCourse, @NonNull AppCompatTextView infoDate, @NonNull AppCompatTextView infoLocation, @NonNull AppCompatImageView imgAgenda) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.itemView = itemView;
    this.txtTime = txtTime;
    this.txtLiveStatus = txtLiveStatus;
    this.textLectureName = textLectureName;
    this.infoSession = infoSession;
    this.infoCourse = infoCourse;
    this.infoDate = infoDate;
    this.infoLocation = infoLocation;
    this.imgAgenda = imgAgenda;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LectureItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row; no parent is consulted for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LectureItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view the row's own FrameLayout, which bind's cast
    // depends on.
    View root = inflater.inflate(R.layout.lecture_item_view, parent, false);
    // Attaching needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LectureItemViewBinding bind(@NonNull View rootView) {
    // parent_layout is a FrameLayout like the root; findViewById checks the root first, so it
    // returns rootView when the root has this id.
    FrameLayout parentLayout = rootView.findViewById(R.id.parent_layout);
    if (parentLayout == null) {
      throw new NullPointerException("Missing required view with ID: parent_layout");
    }
    ConstraintLayout itemView = rootView.findViewById(R.id.item_view);
    if (itemView == null) {
      throw new NullPointerException("Missing required view with ID: item_view");
    }
    AppCompatTextView txtTime = rootView.findViewById(R.id.txtTime);
    if (txtTime == null) {
      throw new NullPointerException("Missing required view with ID: txtTime");
    }
    AppCompatTextView txtLiveStatus = rootView.findViewById(R.id.txt_live_status);
    if (txtLiveStatus == null) {
      throw new NullPointerException("Missing required view with ID: txt_live_status");
    }
    AppCompatTextView textLectureName = rootView.findViewById(R.id.text_lecture_name);
    if (textLectureName == null) {
      throw new NullPointerException("Missing required view with ID: text_lecture_name");
    }
    AppCompatTextView infoSession = rootView.findViewById(R.id.info_session);
    if (infoSession == null) {
      throw new NullPointerException("Missing required view with ID: info_session");
    }
    AppCompatTextView infoCourse = rootView.findViewById(R.id.info_course);
    if (infoCourse == null) {
      throw new NullPointerException("Missing required view with ID: info_course");
    }
    AppCompatTextView infoDate = rootView.findViewById(R.id.info_date);
    if (infoDate == null) {
      throw new NullPointerException("Missing required view with ID: info_date");
    }
    AppCompatTextView infoLocation = rootView.findViewById(R.id.info_location);
    if (infoLocation == null) {
      throw new NullPointerException("Missing required view with ID: info_location");
    }
    // The last lookup; reaching it means the nine text and layout views were all found.
    AppCompatImageView imgAgenda = rootView.findViewById(R.id.img_agenda);
    if (imgAgenda == null) {
      throw new NullPointerException("Missing required view with ID: img_agenda");
    }
    // The root is cast to FrameLayout; a layout with another root type throws ClassCastException
    // here.
    return new LectureItemViewBinding((FrameLayout) rootView, parentLayout, itemView, txtTime, txtLiveStatus, textLectureName, infoSession, infoCourse, infoDate, infoLocation, imgAgenda);
  }
}
