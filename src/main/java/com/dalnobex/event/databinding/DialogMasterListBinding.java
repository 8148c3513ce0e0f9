/*
 * Holds typed references to the views of the dialog_master_list layout under a FrameLayout root: a
 * search field, a clear image, a divider, a RecyclerView and a toolbar container. A caller gets an
 * instance in one of two ways. It can call inflate, which builds the layout and passes its root to
 * bind. It can also call bind directly on a root it already has. bind resolves every view once, so
 * the public fields are set only through the private constructor and never change afterwards.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.custom.MyAppCompatEditText;

public final class DialogMasterListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MyAppCompatEditText editSearch;

  @NonNull
  public final AppCompatImageView imgClear;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rlToolbar;

  private DialogMasterListBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull MyAppCompatEditText editSearch, @NonNull AppCompatImageView imgClear,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rlToolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.editSearch = editSearch;
    this.imgClear = imgClear;
    this.recyclerView = recyclerView;
    this.rlToolbar = rlToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMasterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMasterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is done by addView instead, so the view handed to bind is the inflated root rather than the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_master_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMasterListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Four ids come from com.dalnobex.aeedc022019.R and rl_toolbar comes from this module's R;
      // each lookup returns null when no matching view is found.
      id = com.dalnobex.aeedc022019.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_search;
      MyAppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_clear;
      AppCompatImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      ConstraintLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups return a view. The cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new DialogMasterListBinding((FrameLayout) rootView, divider, editSearch, imgClear,
          recyclerView, rlToolbar);
    }
    // id still holds the value set in the step that failed. If the search field is missing, for
    // example, the message ends with the full resource name of edit_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
