/*
 * Holds the views of one note card: a CardView root, an inner LinearLayout and title, body and
 * timestamp text. inflate builds the card and bind gathers the four children by id and passes them
 * straight to the constructor in the order item, title, notes, date-time.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for notes_item_view: a note's title, text and the time it was last changed.
 */
public final class NotesItemViewBinding implements ViewBinding {
  /**
   * The card handed to bind and returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textNotes;

  @NonNull
  public final AppCompatTextView textDateTime;

  private NotesItemViewBinding(@NonNull CardView rootView, @NonNull LinearLayout itemView, @NonNull AppCompatTextView textTitle, @NonNull AppCompatTextView textNotes, @NonNull AppCompatTextView textDateTime) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.textTitle = textTitle;
    this.textNotes = textNotes;
    this.textDateTime = textDateTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false yields the card itself rather than parent, which the CardView cast in
    // bind needs.
    View root = inflater.inflate(R.layout.notes_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesItemViewBinding bind(@NonNull View rootView) {
    // Argument order must match the constructor; arguments evaluate left to right, so a root that
    // is not a CardView throws ClassCastException before any lookup runs.
    return new NotesItemViewBinding((CardView) rootView, rootView.findViewById(R.id.item_view), rootView.findViewById(R.id.text_title), rootView.findViewById(R.id.text_notes), rootView.findViewById(R.id.text_date_time));
  }
}
