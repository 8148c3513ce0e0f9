/*
 * Wraps the appbar_with_favorite layout so callers reach its app bar, image button, toolbar and
 * title text view through typed fields instead of repeated lookups. Either inflate overload
 * creates the view tree and hands it to bind, which finds each required child by id and builds the
 * holder; bind can also be called alone on an already inflated view. The root is itself the app
 * bar, so getRoot and appbar return the same object.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dalnobex.event.R;

public final class AppbarWithFavoriteBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageButton imgFavorite;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private AppbarWithFavoriteBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatImageButton imgFavorite, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    // Every field is final and set once here, so a binding keeps pointing at the tree it was built
    // from; a new inflation needs a new binding.
    this.rootView = rootView;
    this.appbar = appbar;
    this.imgFavorite = imgFavorite;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarWithFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the XML root are not applied; use the
    // three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarWithFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters from
    // it, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.appbar_with_favorite, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarWithFavoriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was searched
    // for; if imgFavorite is found but toolbar is not, the exception names the toolbar id.
    missingId: {
      // The root must itself be an AppBarLayout; any other root type throws ClassCastException
      // here, before any child lookup.
      AppBarLayout appbar = (AppBarLayout) rootView;

      id = com.dalnobex.aeedc022019.R.id.imgFavorite;
      AppCompatImageButton imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AppbarWithFavoriteBinding((AppBarLayout) rootView, appbar, imgFavorite, toolbar,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
