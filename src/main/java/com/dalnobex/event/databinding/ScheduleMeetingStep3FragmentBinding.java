/*
 * Wraps the schedule_meeting_step3_fragment layout under a LinearLayout root: an image, three text
 * views, a CardAgendaView, a RecyclerView and a button. bind resolves the seven children by id in
 * declaration order and constructs the binding only once all are non-null. The class holds
 * references only; content, listeners and the list's adapter are set by callers through the public
 * fields.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnobex.event.custom.CardAgendaView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for schedule_meeting_step3_fragment. */
public final class ScheduleMeetingStep3FragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPerson;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTitle;

  /**
   * The CardAgendaView custom type is enforced by the assignment in bind. A view with this id of
   * another class throws ClassCastException.
   */
  @NonNull
  public final CardAgendaView layoutDateTime;

  @NonNull
  public final TextView textSectionTitle2;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final AppCompatButton btnProceed;

  /**
   * textName, textTitle and textSectionTitle2 are all TextView, so bind must pass them in this
   * exact order. A swap would compile and silently bind the wrong text views.
   */
  private ScheduleMeetingStep3FragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPerson, @NonNull TextView textName, @NonNull TextView textTitle, @NonNull CardAgendaView layoutDateTime, @NonNull TextView textSectionTitle2, @NonNull RecyclerView participantsRecyclerView, @NonNull AppCompatButton btnProceed) {
    this.rootView = rootView;
    this.imgPerson = imgPerson;
    this.textName = textName;
    this.textTitle = textTitle;
    this.layoutDateTime = layoutDateTime;
    this.textSectionTitle2 = textSectionTitle2;
    this.participantsRecyclerView = participantsRecyclerView;
    this.btnProceed = btnProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleMeetingStep3FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes stay unapplied until the view
    // joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleMeetingStep3FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, addView attaches the
    // view and the parent must not be null.
    View root = inflater.inflate(R.layout.schedule_meeting_step3_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleMeetingStep3FragmentBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing id, and the thrown message names that id alone.
    ImageView imgPerson = rootView.findViewById(R.id.img_person);
    if (imgPerson == null) {
      throw new NullPointerException("Missing required view with ID: img_person");
    }
    TextView textName = rootView.findViewById(R.id.text_name);
    if (textName == null) {
      throw new NullPointerException("Missing required view with ID: text_name");
    }
    TextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    // The id must resolve to a CardAgendaView; a null result throws below, a wrong type throws on
    // assignment.
    CardAgendaView layoutDateTime = rootView.findViewById(R.id.layout_date_time);
    if (layoutDateTime == null) {
      throw new NullPointerException("Missing required view with ID: layout_date_time");
    }
    TextView textSectionTitle2 = rootView.findViewById(R.id.text_section_title2);
    if (textSectionTitle2 == null) {
      throw new NullPointerException("Missing required view with ID: text_section_title2");
    }
    RecyclerView participantsRecyclerView = rootView.findViewById(R.id.participantsRecyclerView);
    if (participantsRecyclerView == null) {
      throw new NullPointerException("Missing required view with ID: participantsRecyclerView");
    }
    AppCompatButton btnProceed = rootView.findViewById(R.id.btn_proceed);
    if (btnProceed == null) {
      throw new NullPointerException("Missing required view with ID: btn_proceed");
    }
    // Requires a LinearLayout root; any other root type fails the cast.
    return new ScheduleMeetingStep3FragmentBinding((LinearLayout) rootView, imgPerson, textName, textTitle, layoutDateTime, textSectionTitle2, participantsRecyclerView, btnProceed);
  }
}
