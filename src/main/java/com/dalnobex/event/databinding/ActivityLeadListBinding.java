/*
 * Binds the lead list layout, a coordinator root holding an empty-state view, a floating add
 * button, a StatefulRecyclerView and a SwipeRefreshLayout. inflate hands the new root to bind,
 * which fetches the four views by id in field order and builds an instance only when every one is
 * present; the first absent one ends the search with an exception that names it.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.custom.EmptyStateLayout;
import com.dalnobex.event.custom.fab.FloatingTextButton;
import com.dalnobex.event.utils.StatefulRecyclerView;

public final class ActivityLeadListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EmptyStateLayout emptyLayout;

  @NonNull
  public final FloatingTextButton fabAdd;

  @NonNull
  public final StatefulRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityLeadListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EmptyStateLayout emptyLayout, @NonNull FloatingTextButton fabAdd,
      @NonNull StatefulRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.fabAdd = fabAdd;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the returned view is the layout's top view; any attach
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lead_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: with fab_add missing, empty_layout is found, the second lookup fails, the block is
    // left with id set to fab_add, and neither later view is looked up.
    missingId: {
      id = com.dalnobex.aeedc022019.R.id.empty_layout;
      EmptyStateLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.fab_add;
      FloatingTextButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view;
      // The view under recycler_view must be a StatefulRecyclerView; a plain RecyclerView there
      // would fail the assignment's cast with ClassCastException instead of the missing-view
      // error.
      StatefulRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new ActivityLeadListBinding((CoordinatorLayout) rootView, emptyLayout, fabAdd,
          recyclerView, swipeRefresh);
    }
    // Only reached through a break; the id left by the failed lookup is converted to its resource
    // name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
