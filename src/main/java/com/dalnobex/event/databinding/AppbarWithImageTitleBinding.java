/*
 * Binds the appbar_with_image_title layout, exposing the root app bar, an AspectRatioImageView
 * backdrop, a plain overlay view and a title text view. The inflate overloads create the tree and
 * defer to bind, which looks up the three children in order and throws on the first one that is
 * missing. The same root object backs both getRoot and appbar.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dalnobex.event.R;
import com.dalnobex.event.utils.AspectRatioImageView;

public final class AppbarWithImageTitleBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AspectRatioImageView imgBackDrop;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final AppCompatTextView textEventTitle;

  private AppbarWithImageTitleBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AspectRatioImageView imgBackDrop, @NonNull View overlayView,
      @NonNull AppCompatTextView textEventTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imgBackDrop = imgBackDrop;
    this.overlayView = overlayView;
    this.textEventTitle = textEventTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarWithImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarWithImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appbar_with_image_title, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarWithImageTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      AppBarLayout appbar = (AppBarLayout) rootView;

      // The lookup order is imgBackDrop, overlay_view, then text_event_title; if the first two
      // exist and the title does not, the exception names text_event_title.
      id = com.dalnobex.aeedc022019.R.id.imgBackDrop;
      AspectRatioImageView imgBackDrop = ViewBindings.findChildViewById(rootView, id);
      if (imgBackDrop == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_event_title;
      AppCompatTextView textEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEventTitle == null) {
        break missingId;
      }

      return new AppbarWithImageTitleBinding((AppBarLayout) rootView, appbar, imgBackDrop,
          overlayView, textEventTitle);
    }
    // getResourceName turns the numeric id left by the failed step into its resource name, so the
    // message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
