/*
 * Binds the appbar_with_image_with_top_center_title layout: an app bar root containing an included
 * toolbar layout and a backdrop image. bind finds the include's root view by id, wraps it in its
 * own CenterTitleToolbarBinding, and only then looks up the backdrop, so the nested binding exists
 * before the outer one is built. Both children are required; a missing one ends bind with an
 * exception that names its id.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dalnobex.event.R;

public final class AppbarWithImageWithTopCenterTitleBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Non-null, because bind throws when the include's view is absent instead of storing null.
   */
  @NonNull
  public final CenterTitleToolbarBinding centerTitleToolbarInclude;

  @NonNull
  public final AppCompatImageView imgBackDrop;

  private AppbarWithImageWithTopCenterTitleBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appbar,
      @NonNull CenterTitleToolbarBinding centerTitleToolbarInclude,
      @NonNull AppCompatImageView imgBackDrop) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.centerTitleToolbarInclude = centerTitleToolbarInclude;
    this.imgBackDrop = imgBackDrop;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarWithImageWithTopCenterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarWithImageWithTopCenterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appbar_with_image_with_top_center_title, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarWithImageWithTopCenterTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      AppBarLayout appbar = (AppBarLayout) rootView;

      id = R.id.center_title_toolbar_include;
      View centerTitleToolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleToolbarInclude == null) {
        break missingId;
      }
      // The nested bind runs before imgBackDrop is checked, so its failures surface first and are
      // not caught here.
      CenterTitleToolbarBinding binding_centerTitleToolbarInclude = CenterTitleToolbarBinding.bind(centerTitleToolbarInclude);

      id = com.dalnobex.aeedc022019.R.id.imgBackDrop;
      AppCompatImageView imgBackDrop = ViewBindings.findChildViewById(rootView, id);
      if (imgBackDrop == null) {
        break missingId;
      }

      // The same root object is passed as both rootView and appbar.
      return new AppbarWithImageWithTopCenterTitleBinding((AppBarLayout) rootView, appbar,
          binding_centerTitleToolbarInclude, imgBackDrop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
