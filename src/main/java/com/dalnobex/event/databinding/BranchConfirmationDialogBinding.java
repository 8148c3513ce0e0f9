/*
 * Binds a confirmation dialog's layout: a title and confirm and cancel buttons under a
 * LinearLayout root. inflate creates branch_confirmation_dialog, and bind checks the three views
 * in order, stopping at the first one missing, then builds the binding.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for branch_confirmation_dialog. */
public final class BranchConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  private BranchConfirmationDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull AppCompatButton confirmButton, @NonNull AppCompatButton cancelButton) {
    this.rootView = rootView;
    this.title = title;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BranchConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BranchConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.branch_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BranchConfirmationDialogBinding bind(@NonNull View rootView) {
    // The checks run title, then confirmButton, then cancelButton; if several are missing, only
    // the first in that order is named.
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: title");
    }
    // confirmButton and cancelButton use camel-case ids, and the messages repeat those names as
    // written.
    AppCompatButton confirmButton = rootView.findViewById(R.id.confirmButton);
    if (confirmButton == null) {
      throw new NullPointerException("Missing required view with ID: confirmButton");
    }
    AppCompatButton cancelButton = rootView.findViewById(R.id.cancelButton);
    if (cancelButton == null) {
      throw new NullPointerException("Missing required view with ID: cancelButton");
    }
    // The root cast comes last, so a layout whose root is not a LinearLayout fails with
    // ClassCastException only after all three lookups succeed.
    return new BranchConfirmationDialogBinding((LinearLayout) rootView, title, confirmButton, cancelButton);
  }
}
