/*
 * Wraps the schedule_meeting_step2_fragment layout under a LinearLayout root: four TextInputLayout
 * and EditText pairs, two text views, a plain view, a RecyclerView and a button. bind finds all
 * thirteen children by id in a fixed order and builds the binding only after every lookup
 * succeeds, so a constructed instance never holds a null field. Callers attach listeners, text and
 * an adapter through the public fields. The binding itself sets no state.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for schedule_meeting_step2_fragment. */
public final class ScheduleMeetingStep2FragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout tilLocation;

  @NonNull
  public final EditText etLocation;

  @NonNull
  public final TextInputLayout tilSubLocation;

  @NonNull
  public final EditText etSubLocation;

  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final EditText etDate;

  @NonNull
  public final TextInputLayout tilDuration;

  @NonNull
  public final EditText etDuration;

  @NonNull
  public final TextView txtAvailableTimeSlots;

  /**
   * Typed only as View, so any widget type with this id passes the lookup, and widget-specific
   * methods need a cast.
   */
  @NonNull
  public final View viewAvailableTimeSlots;

  @NonNull
  public final TextView txtNoTimeAvailable;

  /**
   * Only the view is found here; no adapter or other content is attached by this class.
   */
  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final AppCompatButton btnProceed;

  /**
   * Four EditText, four TextInputLayout and two TextView parameters share types, so swapping two
   * arguments of the same type in bind would still compile but wire the wrong views. The call in
   * bind must keep this parameter order.
   */
  private ScheduleMeetingStep2FragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout tilLocation, @NonNull EditText etLocation, @NonNull TextInputLayout tilSubLocation, @NonNull EditText etSubLocation, @NonNull TextInputLayout tilDate, @NonNull EditText etDate, @NonNull TextInputLayout tilDuration, @NonNull EditText etDuration, @NonNull TextView txtAvailableTimeSlots, @NonNull View viewAvailableTimeSlots, @NonNull TextView txtNoTimeAvailable, @NonNull RecyclerView optionsRecyclerView, @NonNull AppCompatButton btnProceed) {
    this.rootView = rootView;
    this.tilLocation = tilLocation;
    this.etLocation = etLocation;
    this.tilSubLocation = tilSubLocation;
    this.etSubLocation = etSubLocation;
    this.tilDate = tilDate;
    this.etDate = etDate;
    this.tilDuration = tilDuration;
    this.etDuration = etDuration;
    this.txtAvailableTimeSlots = txtAvailableTimeSlots;
    this.viewAvailableTimeSlots = viewAvailableTimeSlots;
    this.txtNoTimeAvailable = txtNoTimeAvailable;
    this.optionsRecyclerView = optionsRecyclerView;
    this.btnProceed = btnProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleMeetingStep2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The root's layout_ attributes are ignored
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleMeetingStep2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params. The view is
    // attached once, by addView, and only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.schedule_meeting_step2_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleMeetingStep2FragmentBinding bind(@NonNull View rootView) {
    // Lookups run top to bottom and the first missing id throws at once. The message names only
    // that id, even if later ids are also absent.
    TextInputLayout tilLocation = rootView.findViewById(R.id.tilLocation);
    if (tilLocation == null) {
      throw new NullPointerException("Missing required view with ID: tilLocation");
    }
    EditText etLocation = rootView.findViewById(R.id.etLocation);
    if (etLocation == null) {
      throw new NullPointerException("Missing required view with ID: etLocation");
    }
    TextInputLayout tilSubLocation = rootView.findViewById(R.id.tilSubLocation);
    if (tilSubLocation == null) {
      throw new NullPointerException("Missing required view with ID: tilSubLocation");
    }
    EditText etSubLocation = rootView.findViewById(R.id.etSubLocation);
    if (etSubLocation == null) {
      throw new NullPointerException("Missing required view with ID: etSubLocation");
    }
    TextInputLayout tilDate = rootView.findViewById(R.id.tilDate);
    if (tilDate == null) {
      throw new NullPointerException("Missing required view with ID: tilDate");
    }
    // The generic findViewById casts on assignment, so a view with this id that is not an EditText
    // throws ClassCastException instead of returning null.
    EditText etDate = rootView.findViewById(R.id.etDate);
    if (etDate == null) {
      throw new NullPointerException("Missing required view with ID: etDate");
    }
    TextInputLayout tilDuration = rootView.findViewById(R.id.tilDuration);
    if (tilDuration == null) {
      throw new NullPointerException("Missing required view with ID: tilDuration");
    }
    EditText etDuration = rootView.findViewById(R.id.etDuration);
    if (etDuration == null) {
      throw new NullPointerException("Missing required view with ID: etDuration");
    }
    TextView txtAvailableTimeSlots = rootView.findViewById(R.id.txt_available_time_slots);
    if (txtAvailableTimeSlots == null) {
      throw new NullPointerException("Missing required view with ID: txt_available_time_slots");
    }
    // Any View type satisfies this lookup; only its absence is checked.
    View viewAvailableTimeSlots = rootView.findViewById(R.id.view_available_time_slots);
    if (viewAvailableTimeSlots == null) {
      throw new NullPointerException("Missing required view with ID: view_available_time_slots");
    }
    TextView txtNoTimeAvailable = rootView.findViewById(R.id.txt_no_time_available);
    if (txtNoTimeAvailable == null) {
      throw new NullPointerException("Missing required view with ID: txt_no_time_available");
    }
    RecyclerView optionsRecyclerView = rootView.findViewById(R.id.options_recycler_view);
    if (optionsRecyclerView == null) {
      throw new NullPointerException("Missing required view with ID: options_recycler_view");
    }
    // The btn_proceed id is also bound by ScheduleMeetingStep3FragmentBinding. Each search is
    // confined to its own root, so the two bindings do not see each other's button.
    AppCompatButton btnProceed = rootView.findViewById(R.id.btn_proceed);
    if (btnProceed == null) {
      throw new NullPointerException("Missing required view with ID: btn_proceed");
    }
    // The layout root must be a LinearLayout; otherwise this cast throws.
    return new ScheduleMeetingStep2FragmentBinding((LinearLayout) rootView, tilLocation, etLocation, tilSubLocation, etSubLocation, tilDate, etDate, tilDuration, etDuration, txtAvailableTimeSlots, viewAvailableTimeSlots, txtNoTimeAvailable, optionsRecyclerView, btnProceed);
  }
}
