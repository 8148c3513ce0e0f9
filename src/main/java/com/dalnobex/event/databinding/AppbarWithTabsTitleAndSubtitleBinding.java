/*
 * Binds the appbar_with_tabs_title_and_subtitle layout, exposing its TabLayout child as a field
 * and the root app bar only through getRoot. The inflate overloads create the tree and pass it to
 * bind, which makes a single required lookup and throws, naming tab_layout, when that view is
 * absent.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dalnobex.event.R;

public final class AppbarWithTabsTitleAndSubtitleBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This is the only child field; there is no appbar field, so the root is reached through
   * getRoot.
   */
  @NonNull
  public final TabLayout tabLayout;

  private AppbarWithTabsTitleAndSubtitleBinding(@NonNull AppBarLayout rootView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarWithTabsTitleAndSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarWithTabsTitleAndSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appbar_with_tabs_title_and_subtitle, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarWithTabsTitleAndSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup runs before the root is cast, so a missing tab layout is reported even when the
      // root type is also wrong.
      id = com.dalnobex.aeedc022019.R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast runs only after the tab layout is found, and throws ClassCastException if the
      // root is not an AppBarLayout.
      return new AppbarWithTabsTitleAndSubtitleBinding((AppBarLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
