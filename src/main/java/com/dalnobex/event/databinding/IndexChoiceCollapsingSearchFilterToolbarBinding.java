/*
 * Binds the collapsing search-and-filter toolbar layout to its search field, frame container and
 * search button. inflate builds the view tree and passes its root to bind. bind finds the three
 * children in a fixed order and throws naming the first one it cannot find, so a returned binding
 * has every field set.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalnobex.event.R;
import com.dalnobex.event.utils.EditTextRichDrawable;

public final class IndexChoiceCollapsingSearchFilterToolbarBinding implements ViewBinding {
  @NonNull
  private final CollapsingToolbarLayout rootView;

  @NonNull
  public final EditTextRichDrawable etSearch;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatTextView searchButton;

  private IndexChoiceCollapsingSearchFilterToolbarBinding(
      @NonNull CollapsingToolbarLayout rootView, @NonNull EditTextRichDrawable etSearch,
      @NonNull FrameLayout frameLayout, @NonNull AppCompatTextView searchButton) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.frameLayout = frameLayout;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexChoiceCollapsingSearchFilterToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexChoiceCollapsingSearchFilterToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of the parent. The manual addView
    // below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.index_choice_collapsing_search_filter_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexChoiceCollapsingSearchFilterToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids here come from three different R classes. Lookups match on the integer value, so
      // each view in the layout must carry the value from the class named.
      id = com.dalnobex.aeedc022019.R.id.et_search;
      EditTextRichDrawable etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // id is overwritten before every lookup, so after a break it holds the id that just failed.
      id = com.facebook.R.id.search_button;
      AppCompatTextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      return new IndexChoiceCollapsingSearchFilterToolbarBinding((CollapsingToolbarLayout) rootView,
          etSearch, frameLayout, searchButton);
    }
    // getResourceName turns the integer back into a package:type/entry name for the message. For
    // example, it ends in id/search_button when only the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
