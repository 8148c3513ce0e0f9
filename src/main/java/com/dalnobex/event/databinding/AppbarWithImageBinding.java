/*
 * Binds the appbar_with_image layout: an app bar root holding two image views, a coordinator
 * layout and an optional included toolbar layout. inflate creates the tree and bind resolves the
 * children in a fixed order, throwing on the first required view it cannot find. The included
 * toolbar gets its own nested binding built from the found child, and is left null when that child
 * is absent, so callers must check transparentToolBar before using it.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dalnobex.event.R;

public final class AppbarWithImageBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageView icHonourImage;

  @NonNull
  public final AppCompatImageView imgBackDrop;

  @NonNull
  public final CoordinatorLayout linearTopLogos;

  /**
   * Null when the tree has no child with the transparentToolBar id; every other view field is
   * non-null after bind returns.
   */
  @Nullable
  public final TransparentToolbarLayoutBinding transparentToolBar;

  private AppbarWithImageBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatImageView icHonourImage, @NonNull AppCompatImageView imgBackDrop,
      @NonNull CoordinatorLayout linearTopLogos,
      @Nullable TransparentToolbarLayoutBinding transparentToolBar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.icHonourImage = icHonourImage;
    this.imgBackDrop = imgBackDrop;
    this.linearTopLogos = linearTopLogos;
    this.transparentToolBar = transparentToolBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appbar_with_image, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarWithImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from this block leaves id set to the lookup that failed, and the code after the
    // block turns it into a resource name for the exception message.
    missingId: {
      AppBarLayout appbar = (AppBarLayout) rootView;

      // The ids come from two R classes as written; each lookup searches the root's subtree for
      // that exact constant.
      id = R.id.icHonourImage;
      AppCompatImageView icHonourImage = ViewBindings.findChildViewById(rootView, id);
      if (icHonourImage == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.imgBackDrop;
      AppCompatImageView imgBackDrop = ViewBindings.findChildViewById(rootView, id);
      if (imgBackDrop == null) {
        break missingId;
      }

      id = R.id.linearTopLogos;
      CoordinatorLayout linearTopLogos = ViewBindings.findChildViewById(rootView, id);
      if (linearTopLogos == null) {
        break missingId;
      }

      // This lookup neither sets id nor breaks out, so a missing toolbar include never stops the
      // bind.
      View transparentToolBar = ViewBindings.findChildViewById(rootView, R.id.transparentToolBar);
      TransparentToolbarLayoutBinding binding_transparentToolBar;
      if (transparentToolBar != null) {
        // Any failure inside the nested bind is not caught here and reaches the caller.
        binding_transparentToolBar = TransparentToolbarLayoutBinding.bind(transparentToolBar);
      } else {
        binding_transparentToolBar = null;
      }

      return new AppbarWithImageBinding((AppBarLayout) rootView, appbar, icHonourImage, imgBackDrop,
          linearTopLogos, binding_transparentToolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
