/*
 * Binds the drawer_layout layout. Its ConstraintLayout root contains an included header, a
 * navigation RecyclerView and a NestedScrollView. The header is not kept as a plain view but
 * wrapped in a DrawerHeaderBinding, so callers reach the header's views through the include field.
 * bind checks the views in order and throws on the first missing one. That includes failures
 * raised while binding the nested header.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class DrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout drawerView;

  @NonNull
  public final DrawerHeaderBinding include;

  @NonNull
  public final RecyclerView navRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollLayout;

  private DrawerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout drawerView, @NonNull DrawerHeaderBinding include,
      @NonNull RecyclerView navRecyclerView, @NonNull NestedScrollView nestedScrollLayout) {
    this.rootView = rootView;
    this.drawerView = drawerView;
    this.include = include;
    this.navRecyclerView = navRecyclerView;
    this.nestedScrollLayout = nestedScrollLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // drawerView is the root itself, not a child lookup. The cast throws ClassCastException
      // before any lookup if the root is not a ConstraintLayout.
      ConstraintLayout drawerView = (ConstraintLayout) rootView;

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException naming a header view. It runs
      // before the nav_recycler_view check, so a broken header is reported even when later views
      // are also missing.
      DrawerHeaderBinding binding_include = DrawerHeaderBinding.bind(include);

      id = com.dalnobex.aeedc022019.R.id.nav_recycler_view;
      RecyclerView navRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (navRecyclerView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.nested_scroll_layout;
      NestedScrollView nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      // drawerView and the first argument are the same root object.
      return new DrawerLayoutBinding((ConstraintLayout) rootView, drawerView, binding_include,
          navRecyclerView, nestedScrollLayout);
    }
    // Only failures in this method reach here. For example, a missing nested_scroll_layout gives a
    // message ending with its id/nested_scroll_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
