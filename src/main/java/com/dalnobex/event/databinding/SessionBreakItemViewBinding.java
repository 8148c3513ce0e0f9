/*
 * Wraps the session_break_item_view layout: a LinearLayout root with two TextViews found by id.
 * bind checks both children in turn and builds the binding only if both exist, so neither field is
 * ever null on a constructed instance.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for session_break_item_view. */
public final class SessionBreakItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDateTime;

  /**
   * textTitle and textDateTime share the TextView type, so the argument order in bind is the only
   * thing that keeps them from being swapped.
   */
  private SessionBreakItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textDateTime) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textDateTime = textDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionBreakItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unapplied until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionBreakItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. addView attaches the view when asked, which fails if
    // parent is null.
    View root = inflater.inflate(R.layout.session_break_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionBreakItemViewBinding bind(@NonNull View rootView) {
    // The text_title id also appears in the Step3 and speaker bindings with other declared types.
    // Each search is limited to this root, so only this layout's view is returned.
    TextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    // Reached only if text_title was found; a missing text_date_time then throws with its own id
    // in the message.
    TextView textDateTime = rootView.findViewById(R.id.text_date_time);
    if (textDateTime == null) {
      throw new NullPointerException("Missing required view with ID: text_date_time");
    }
    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new SessionBreakItemViewBinding((LinearLayout) rootView, textTitle, textDateTime);
  }
}
