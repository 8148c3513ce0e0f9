/*
 * Holds the views of update_status_alert_dialog under a LinearLayout root: a status switch, a
 * meeting link radio group with its buttons, and a link text field. The inflate overloads create
 * the layout detached, add it to the parent only on request, and hand the root to bind. bind looks
 * up every child by ID and throws on the first one missing, so a binding that is returned has all
 * its fields set.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for update_status_alert_dialog. */
public final class UpdateStatusAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial updateStatusSwitch;

  @NonNull
  public final RadioGroup meetingLinkType;

  @NonNull
  public final RadioButton radioDefault;

  @NonNull
  public final RadioButton radioZoom;

  @NonNull
  public final EditText editZoomLink;

  private UpdateStatusAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial updateStatusSwitch, @NonNull RadioGroup meetingLinkType, @NonNull RadioButton radioDefault, @NonNull RadioButton radioZoom, @NonNull EditText editZoomLink) {
    this.rootView = rootView;
    this.updateStatusSwitch = updateStatusSwitch;
    this.meetingLinkType = meetingLinkType;
    this.radioDefault = radioDefault;
    this.radioZoom = radioZoom;
    this.editZoomLink = editZoomLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateStatusAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateStatusAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the parent from receiving the view before bind runs; with attachToParent
    // true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.update_status_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateStatusAlertDialogBinding bind(@NonNull View rootView) {
    // findViewById searches the root and all its descendants. The lookups are checked one by one
    // in this order, so a layout missing several IDs reports only the first of them.
    SwitchMaterial updateStatusSwitch = rootView.findViewById(R.id.update_status_switch);
    if (updateStatusSwitch == null) {
      throw new NullPointerException("Missing required view with ID: update_status_switch");
    }
    RadioGroup meetingLinkType = rootView.findViewById(R.id.meeting_link_type);
    if (meetingLinkType == null) {
      throw new NullPointerException("Missing required view with ID: meeting_link_type");
    }
    RadioButton radioDefault = rootView.findViewById(R.id.radio_default);
    if (radioDefault == null) {
      throw new NullPointerException("Missing required view with ID: radio_default");
    }
    RadioButton radioZoom = rootView.findViewById(R.id.radio_zoom);
    if (radioZoom == null) {
      throw new NullPointerException("Missing required view with ID: radio_zoom");
    }
    EditText editZoomLink = rootView.findViewById(R.id.edit_zoom_link);
    if (editZoomLink == null) {
      throw new NullPointerException("Missing required view with ID: edit_zoom_link");
    }
    // The cast throws ClassCastException when the root is not a LinearLayout, even though every
    // child view was found.
    return new UpdateStatusAlertDialogBinding((LinearLayout) rootView, updateStatusSwitch, meetingLinkType, radioDefault, radioZoom, editZoomLink);
  }
}
