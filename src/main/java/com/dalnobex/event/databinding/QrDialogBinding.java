/*
 * Inflates or wraps the qr_dialog layout and keeps typed references to its LinearLayout root, one
 * AppCompatEditText and one AppCompatButton. Both inflate overloads end in bind, which looks up
 * each child by id once. Callers then read the public fields instead of searching the tree again.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for qr_dialog. */
public final class QrDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText amountEdt;

  @NonNull
  public final AppCompatButton done;

  /**
   * Private, so instances come only from bind, and only after both children have been found
   * non-null.
   */
  private QrDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText amountEdt, @NonNull AppCompatButton done) {
    this.rootView = rootView;
    this.amountEdt = amountEdt;
    this.done = done;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout params from, so the root's own
    // layout_ attributes are not applied until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params from the parent
    // without adding the view. The addView below then attaches it once. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.qr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrDialogBinding bind(@NonNull View rootView) {
    // Each lookup fails at once with an exception naming the missing id, so no field is ever left
    // null.
    AppCompatEditText amountEdt = rootView.findViewById(R.id.amountEdt);
    if (amountEdt == null) {
      throw new NullPointerException("Missing required view with ID: amountEdt");
    }
    AppCompatButton done = rootView.findViewById(R.id.done);
    if (done == null) {
      throw new NullPointerException("Missing required view with ID: done");
    }
    // The inflated root must be a LinearLayout; any other root type throws ClassCastException
    // here.
    return new QrDialogBinding((LinearLayout) rootView, amountEdt, done);
  }
}
