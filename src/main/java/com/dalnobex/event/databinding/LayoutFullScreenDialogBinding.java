/*
 * Binds the layout_full_screen_dialog layout: a ConstraintLayout root with a PageIndicatorView
 * from the com.rd library, a TextView and an RtlViewPager from the app's utils package. inflate
 * builds the tree and hands its root to bind, which returns an immutable holder only when all
 * three views are found and otherwise throws a NullPointerException naming the first missing id.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.RtlViewPager;
import com.rd.PageIndicatorView;

public final class LayoutFullScreenDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final TextView txtSkip;

  @NonNull
  public final RtlViewPager viewPager;

  private LayoutFullScreenDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull TextView txtSkip,
      @NonNull RtlViewPager viewPager) {
    this.rootView = rootView;
    this.pageIndicatorView = pageIndicatorView;
    this.txtSkip = txtSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root for bind; a given parent lends
    // layout params, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_full_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id here is resolved from com.dalnobex.aeedc022019.R. Lookups stop at the first view missing
   * from the layout.
   */
  @NonNull
  public static LayoutFullScreenDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if page_indicator_view is found but txtSkip is not, id still holds the txtSkip id
      // at the break, so the message names txtSkip and viewPager is never searched.
      id = com.dalnobex.aeedc022019.R.id.page_indicator_view;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txtSkip;
      TextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.viewPager;
      RtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new LayoutFullScreenDialogBinding((ConstraintLayout) rootView, pageIndicatorView,
          txtSkip, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
