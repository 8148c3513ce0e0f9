/*
 * Binds the fragment_message layout, whose ConstraintLayout root is also exposed as
 * constraintLayout, plus three descendants looked up by id. inflate inflates without attaching,
 * adds the root to parent only when asked, and passes it to bind; bind returns a binding only when
 * all three lookups succeed and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.custom.EmptyStateLayout;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EmptyStateLayout emptyLayout;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull EmptyStateLayout emptyLayout,
      @NonNull RecyclerView rvMessage, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.emptyLayout = emptyLayout;
    this.rvMessage = rvMessage;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so that bind receives the layout root and not parent; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // Requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Cast rather than looked up, because findChildViewById only searches below rootView; this
      // runs before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even when all children exist.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // All three child ids come from com.dalnobex.aeedc022019.R and must match ids inside
      // fragment_message.
      id = com.dalnobex.aeedc022019.R.id.empty_layout;
      EmptyStateLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.rv_message;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // rootView is passed both as the root and as constraintLayout, so getRoot() and
      // constraintLayout return the same object.
      return new FragmentMessageBinding((ConstraintLayout) rootView, constraintLayout, emptyLayout,
          rvMessage, swipeRefreshLayout);
    }
    // id still holds the lookup that failed; for example, a missing rv_message stops the block
    // before swipe_refresh_layout is tried, and rv_message is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
