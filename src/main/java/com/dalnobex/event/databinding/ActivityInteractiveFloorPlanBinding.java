/*
 * Binds the interactive floor plan layout, a constraint root holding an included toolbar and a
 * WebView. The included toolbar is found as a plain view and then wrapped by
 * CenterTitleToolbarBinding.bind, so its own required views are checked by that class; bind builds
 * an instance only when both lookups succeed.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class ActivityInteractiveFloorPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CenterTitleToolbarBinding toolbarInclude;

  @NonNull
  public final WebView webView;

  private ActivityInteractiveFloorPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull CenterTitleToolbarBinding toolbarInclude, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractiveFloorPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractiveFloorPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; addView performs any requested attach, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_interactive_floor_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractiveFloorPlanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The nested bind throws its own missing-view exception if the included layout lacks a view
      // it requires, before the webView lookup runs.
      CenterTitleToolbarBinding binding_toolbarInclude = CenterTitleToolbarBinding.bind(toolbarInclude);

      id = com.dalnobex.aeedc022019.R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top view; another type throws ClassCastException.
      return new ActivityInteractiveFloorPlanBinding((ConstraintLayout) rootView,
          binding_toolbarInclude, webView);
    }
    // id still holds whichever of the two lookups failed, so the message names either
    // toolbar_include or webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
