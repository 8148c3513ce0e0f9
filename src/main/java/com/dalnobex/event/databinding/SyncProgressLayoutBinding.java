/*
 * Binds the sync_progress_layout tree, a ConstraintLayout root holding a TSProgressBar, a
 * horizontal ProgressBar and a status text, into a typed holder. inflate builds the tree and
 * passes its root to bind. bind first treats the root itself as parentRoot, then looks up the
 * three children in order and builds the holder only if all are present. Otherwise it throws,
 * naming the first id not found.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.TSProgressBar;

public final class SyncProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, which bind casts once and passes in twice.
   */
  @NonNull
  public final ConstraintLayout parentRoot;

  @NonNull
  public final TSProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarHor;

  @NonNull
  public final AppCompatTextView textStatus;

  private SyncProgressLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentRoot, @NonNull TSProgressBar progressBar,
      @NonNull ProgressBar progressBarHor, @NonNull AppCompatTextView textStatus) {
    this.rootView = rootView;
    this.parentRoot = parentRoot;
    this.progressBar = progressBar;
    this.progressBarHor = progressBarHor;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step because a true attach flag here would return the parent
    // rather than the inflated root.
    View root = inflater.inflate(R.layout.sync_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncProgressLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a ConstraintLayout fails at
      // once with ClassCastException rather than with the missing-view message.
      final ConstraintLayout parentRoot = (ConstraintLayout) rootView;

      // The id is read from com.facebook.R, and the lookup compares only its integer value. The
      // view found must be a TSProgressBar, or the assignment fails with ClassCastException.
      id = com.facebook.R.id.progress_bar;
      TSProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_hor;
      ProgressBar progressBarHor = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHor == null) {
        break missingId;
      }

      // Like the progress-bar id, this one comes from another R class, and it is matched by
      // integer value.
      id = com.dalnobex.aeedc022019.R.id.text_status;
      AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The root is passed twice, as the holder's root and as parentRoot, so both refer to one
      // view.
      return new SyncProgressLayoutBinding((ConstraintLayout) rootView, parentRoot, progressBar,
          progressBarHor, textStatus);
    }
    // Reached only through a break; id then holds the lookup that returned null, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
