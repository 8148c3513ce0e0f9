/*
 * Wraps the filter-search app bar layout, whose root is also its only exposed view. bind does no
 * child lookups and only casts the root, so it fails only on a null root or on a root that is not
 * an AppBarLayout.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dalnobex.event.R;

public final class IndexChoiceAppbarWithFilterSearchBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  private IndexChoiceAppbarWithFilterSearchBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appbar) {
    this.rootView = rootView;
    this.appbar = appbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexChoiceAppbarWithFilterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexChoiceAppbarWithFilterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.index_choice_appbar_with_filter_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexChoiceAppbarWithFilterSearchBinding bind(@NonNull View rootView) {
    // The explicit check is needed because @NonNull is only an annotation and does not stop a null
    // argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // appbar and rootView end up as the same object, because the layout's root is the app bar
    // itself.
    AppBarLayout appbar = (AppBarLayout) rootView;

    return new IndexChoiceAppbarWithFilterSearchBinding((AppBarLayout) rootView, appbar);
  }
}
