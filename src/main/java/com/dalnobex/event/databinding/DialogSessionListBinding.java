/*
 * Holds typed references to the views of the dialog_session_list layout under a FrameLayout root:
 * a title, a clear button, a divider, a progress bar, an empty-state layout, a RecyclerView and a
 * toolbar container. inflate builds the layout from R.layout.dialog_session_list and hands its
 * root to bind. bind looks up all seven views in a fixed order and fails on the first one it
 * cannot find. Because the fields are final and set only by the private constructor, a binding
 * either has every view or is never created.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.custom.EmptyStateLayout;

public final class DialogSessionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EmptyStateLayout emptyLayout;

  @NonNull
  public final AppCompatImageButton imgClear;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rlToolbar;

  @NonNull
  public final AppCompatTextView textTitle;

  private DialogSessionListBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull EmptyStateLayout emptyLayout, @NonNull AppCompatImageButton imgClear,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rlToolbar, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.emptyLayout = emptyLayout;
    this.imgClear = imgClear;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rlToolbar = rlToolbar;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSessionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. Attaching happens afterwards
    // through addView, so bind receives the inflated root itself. If attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_session_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSessionListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order: divider, empty_layout, img_clear, progress_bar, recycler_view,
      // rl_toolbar, text_title. If several views are missing, the error names the earliest one in
      // this list.
      id = com.dalnobex.aeedc022019.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.empty_layout;
      EmptyStateLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_clear;
      AppCompatImageButton imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      // This id is taken from the Facebook library's R class, not from the app's own R classes, so
      // the layout's progress bar must use that id to be found.
      id = com.facebook.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rl_toolbar resolves through this module's R, while the other lookups use
      // com.dalnobex.aeedc022019.R or the library R above.
      id = R.id.rl_toolbar;
      ConstraintLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // All seven views were found, so every @NonNull field receives a real view. The root cast
      // fails with ClassCastException if the layout root is not a FrameLayout.
      return new DialogSessionListBinding((FrameLayout) rootView, divider, emptyLayout, imgClear,
          progressBar, recyclerView, rlToolbar, textTitle);
    }
    // Converts the numeric id from the failing step into its full resource name for the exception
    // message. A missing text_title, for example, yields a message ending in its id/text_title
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
