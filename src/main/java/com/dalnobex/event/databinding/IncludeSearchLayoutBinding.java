/*
 * Binds the search header layout, whose root is a collapsing toolbar, to typed fields for its
 * search field and progress container. Callers either inflate the layout through inflate, which
 * always ends in bind, or hand an already inflated view to bind directly. bind looks up each
 * required child by id and throws if one is absent, so a returned binding never holds a null view.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalnobex.event.R;
import com.dalnobex.event.utils.EditTextRichDrawable;

public final class IncludeSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final CollapsingToolbarLayout rootView;

  @NonNull
  public final EditTextRichDrawable etSearch;

  @NonNull
  public final ConstraintLayout progressIncluder;

  private IncludeSearchLayoutBinding(@NonNull CollapsingToolbarLayout rootView,
      @NonNull EditTextRichDrawable etSearch, @NonNull ConstraintLayout progressIncluder) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.progressIncluder = progressIncluder;
  }

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, so bind always sees the toolbar. Attaching is done by hand afterwards, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id it was seeking, so the message
    // names the first missing view in lookup order. For example, with the search field present but
    // the progress container absent, it reports the progress_includer name.
    missingId: {
      id = com.dalnobex.aeedc022019.R.id.et_search;
      EditTextRichDrawable etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.progress_includer;
      ConstraintLayout progressIncluder = ViewBindings.findChildViewById(rootView, id);
      if (progressIncluder == null) {
        break missingId;
      }

      return new IncludeSearchLayoutBinding((CollapsingToolbarLayout) rootView, etSearch,
          progressIncluder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
