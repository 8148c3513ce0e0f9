/*
 * Binds the meetings screen: a CoordinatorLayout root with a meetings RecyclerView and an
 * empty-state view. bind requires both children, throwing NullPointerException naming whichever is
 * missing first, and the resulting holder gives direct references to both.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnobex.event.custom.EmptyStateLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for meetings_fragment. */
public final class MeetingsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvMeetings;

  /**
   * Typed as the app's EmptyStateLayout, so the view at empty_layout must be that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EmptyStateLayout emptyLayout;

  private MeetingsFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView rvMeetings, @NonNull EmptyStateLayout emptyLayout) {
    this.rootView = rootView;
    this.rvMeetings = rvMeetings;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the CoordinatorLayout itself as the result for bind; a non-null parent is
    // required only when attachToParent is true.
    View root = inflater.inflate(R.layout.meetings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingsFragmentBinding bind(@NonNull View rootView) {
    RecyclerView rvMeetings = rootView.findViewById(R.id.rv_meetings);
    if (rvMeetings == null) {
      throw new NullPointerException("Missing required view with ID: rv_meetings");
    }
    EmptyStateLayout emptyLayout = rootView.findViewById(R.id.empty_layout);
    if (emptyLayout == null) {
      throw new NullPointerException("Missing required view with ID: empty_layout");
    }
    // The cast succeeds only if the layout root is a CoordinatorLayout.
    return new MeetingsFragmentBinding((CoordinatorLayout) rootView, rvMeetings, emptyLayout);
  }
}
