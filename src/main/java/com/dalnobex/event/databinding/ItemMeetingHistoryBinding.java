/*
 * Wraps a meeting history card: a CardView root enclosing a LinearLayout with an agenda type view,
 * meeting detail, date and time, location or type, a time label and a slanted label. Inflating
 * goes through bind, which resolves the seven children in order, throws NullPointerException
 * naming the first missing id, and otherwise builds a holder with final fields. Callers fill the
 * text views directly through the public fields.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import com.dalnobex.event.custom.CardAgendaTypeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for item_meeting_history. */
public final class ItemMeetingHistoryBinding implements ViewBinding {
  /**
   * The card passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout itemView;

  /**
   * Typed as the app's CardAgendaTypeView, so the layout must declare that class at this id; a
   * view of another class would fail the implicit cast in bind.
   */
  @NonNull
  public final CardAgendaTypeView txtAgendaType;

  @NonNull
  public final AppCompatTextView txtMeetingDetail;

  @NonNull
  public final AppCompatTextView txtMeetingDateTime;

  @NonNull
  public final AppCompatTextView txtMeetingLocationOrType;

  @NonNull
  public final AppCompatTextView txtTime;

  @NonNull
  public final AppCompatTextView slantedTextView;

  private ItemMeetingHistoryBinding(@NonNull CardView rootView, @NonNull LinearLayout itemView, @NonNull CardAgendaTypeView txtAgendaType, @NonNull AppCompatTextView txtMeetingDetail, @NonNull AppCompatTextView txtMeetingDateTime, @NonNull AppCompatTextView txtMeetingLocationOrType, @NonNull AppCompatTextView txtTime, @NonNull AppCompatTextView slantedTextView) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.txtAgendaType = txtAgendaType;
    this.txtMeetingDetail = txtMeetingDetail;
    this.txtMeetingDateTime = txtMeetingDateTime;
    this.txtMeetingLocationOrType = txtMeetingLocationOrType;
    this.txtTime = txtTime;
    this.slantedTextView = slantedTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the card as the return value instead of parent; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_meeting_history, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingHistoryBinding bind(@NonNull View rootView) {
    LinearLayout itemView = rootView.findViewById(R.id.item_view);
    if (itemView == null) {
      throw new NullPointerException("Missing required view with ID: item_view");
    }
    // Each lookup assigns the generic findViewById result to a concrete type, so a view of another
    // class at an id throws ClassCastException rather than returning null.
    CardAgendaTypeView txtAgendaType = rootView.findViewById(R.id.txt_agenda_type);
    if (txtAgendaType == null) {
      throw new NullPointerException("Missing required view with ID: txt_agenda_type");
    }
    AppCompatTextView txtMeetingDetail = rootView.findViewById(R.id.txt_meeting_detail);
    if (txtMeetingDetail == null) {
      throw new NullPointerException("Missing required view with ID: txt_meeting_detail");
    }
    AppCompatTextView txtMeetingDateTime = rootView.findViewById(R.id.txt_meeting_date_time);
    if (txtMeetingDateTime == null) {
      throw new NullPointerException("Missing required view with ID: txt_meeting_date_time");
    }
    AppCompatTextView txtMeetingLocationOrType = rootView.findViewById(R.id.txt_meeting_location_or_type);
    if (txtMeetingLocationOrType == null) {
      throw new NullPointerException("Missing required view with ID: txt_meeting_location_or_type");
    }
    AppCompatTextView txtTime = rootView.findViewById(R.id.txt_time);
    if (txtTime == null) {
      throw new NullPointerException("Missing required view with ID: txt_time");
    }
    AppCompatTextView slantedTextView = rootView.findViewById(R.id.slanted_text_view);
    if (slantedTextView == null) {
      throw new NullPointerException("Missing required view with ID: slanted_text_view");
    }
    // Every argument is non-null at this point; the root must be a CardView for the cast to
    // succeed.
    return new ItemMeetingHistoryBinding((CardView) rootView, itemView, txtAgendaType, txtMeetingDetail, txtMeetingDateTime, txtMeetingLocationOrType, txtTime, slantedTextView);
  }
}
