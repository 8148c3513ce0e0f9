/*
 * Gives typed access to the views of a search screen layout with a CoordinatorLayout root. These
 * are an AppCompatEditText, two AppCompatImageViews, a ConstraintLayout, a RecyclerView, a
 * SwipeRefreshLayout and a Toolbar. Both inflate overloads build the view tree and pass its root
 * to bind, which is the only caller of the private constructor. bind looks up the seven children
 * in a fixed order and throws on the first one missing, so a returned binding has every field set.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class ActivitySearchVisitorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatEditText editSearch;

  @NonNull
  public final AppCompatImageView imgClear;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final RecyclerView rvVisitor;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * imgClear and imgSearch share a type, so swapping them in the call from bind still compiles but
   * binds each field to the other view. Keep the parameter order and that call aligned.
   */
  private ActivitySearchVisitorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatEditText editSearch, @NonNull AppCompatImageView imgClear,
      @NonNull AppCompatImageView imgSearch, @NonNull ConstraintLayout layoutSearch,
      @NonNull RecyclerView rvVisitor, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.imgClear = imgClear;
    this.imgSearch = imgSearch;
    this.layoutSearch = layoutSearch;
    this.rvVisitor = rvVisitor;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view itself is returned and can serve as bind's
    // root, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_search_visitor, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, so attaching needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchVisitorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // img_search and layout_search resolve through com.dalnobex.event.R, and the other five ids
      // through com.dalnobex.aeedc022019.R. The lookup order decides which missing view the error
      // names.
      id = com.dalnobex.aeedc022019.R.id.edit_search;
      AppCompatEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_clear;
      AppCompatImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.img_search;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.rv_visitor;
      RecyclerView rvVisitor = ViewBindings.findChildViewById(rootView, id);
      if (rvVisitor == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root to be a CoordinatorLayout, or the cast throws ClassCastException.
      return new ActivitySearchVisitorBinding((CoordinatorLayout) rootView, editSearch, imgClear,
          imgSearch, layoutSearch, rvVisitor, swipeRefreshLayout, toolbar);
    }
    // For example, if swipe_refresh_layout is missing, the message ends in
    // id/swipe_refresh_layout, and the toolbar lookup after it never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
