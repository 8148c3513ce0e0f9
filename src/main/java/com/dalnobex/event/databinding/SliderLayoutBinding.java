/*
 * Wraps the slider_layout layout: a FrameLayout root containing a RelativeLayout, an
 * AppCompatImageView, an AutoScrollViewPager, a PageIndicatorView from the com.rd library and an
 * AppCompatTextView. bind finds the five children by id, stopping at the first missing one, and
 * builds the binding only when all are present. The class sets no state on these views; paging,
 * indicator syncing and visibility are left to callers through the public fields.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.dalnobex.event.custom.AutoScrollViewPager;
import com.rd.PageIndicatorView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for slider_layout. */
public final class SliderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout sliderParent;

  @NonNull
  public final AppCompatImageView placeHolder;

  /**
   * Declared as the custom AutoScrollViewPager, so the view with this id must be that class or a
   * subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final AutoScrollViewPager viewPager;

  /**
   * Comes from the com.rd library. Like every child here, it is only located, and no count or
   * selection is set on it.
   */
  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final AppCompatTextView txtAdLabel;

  /**
   * Each of the six parameters has a distinct type, so a reordered call in bind would fail to
   * compile rather than bind the wrong view.
   */
  private SliderLayoutBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout sliderParent, @NonNull AppCompatImageView placeHolder, @NonNull AutoScrollViewPager viewPager, @NonNull PageIndicatorView pageIndicatorView, @NonNull AppCompatTextView txtAdLabel) {
    this.rootView = rootView;
    this.sliderParent = sliderParent;
    this.placeHolder = placeHolder;
    this.viewPager = viewPager;
    this.pageIndicatorView = pageIndicatorView;
    this.txtAdLabel = txtAdLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). With no parent, the root's layout_ attributes
    // wait until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is deferred to addView. attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.slider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderLayoutBinding bind(@NonNull View rootView) {
    // Ids are resolved in field order, and the first null result throws with that id in the
    // message, so later missing ids go unreported.
    RelativeLayout sliderParent = rootView.findViewById(R.id.slider_parent);
    if (sliderParent == null) {
      throw new NullPointerException("Missing required view with ID: slider_parent");
    }
    AppCompatImageView placeHolder = rootView.findViewById(R.id.placeHolder);
    if (placeHolder == null) {
      throw new NullPointerException("Missing required view with ID: placeHolder");
    }
    // The generic lookup casts on assignment: a view with id view_pager of a different class
    // throws ClassCastException rather than returning null.
    AutoScrollViewPager viewPager = rootView.findViewById(R.id.view_pager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: view_pager");
    }
    // The indicator is looked up independently of the pager; this class makes no link between the
    // two.
    PageIndicatorView pageIndicatorView = rootView.findViewById(R.id.page_indicator_view);
    if (pageIndicatorView == null) {
      throw new NullPointerException("Missing required view with ID: page_indicator_view");
    }
    AppCompatTextView txtAdLabel = rootView.findViewById(R.id.txtAdLabel);
    if (txtAdLabel == null) {
      throw new NullPointerException("Missing required view with ID: txtAdLabel");
    }
    // The layout root must be a FrameLayout for this cast.
    return new SliderLayoutBinding((FrameLayout) rootView, sliderParent, placeHolder, viewPager, pageIndicatorView, txtAdLabel);
  }
}
