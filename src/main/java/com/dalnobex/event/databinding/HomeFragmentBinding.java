/*
 * Holds typed references to the views of the home_fragment layout, whose root is a
 * CoordinatorLayout. inflate creates the view tree without attaching it, adds it to the given
 * parent only on request, and passes the root to bind. bind looks up each child by id and builds
 * the holder through the private constructor. A missing required view makes bind throw, while
 * connectionLayout and the nested layout binding may be null. The fields are final, so an instance
 * never changes after bind builds it.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.InteractiveNestedScrollView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Null when the inflated layout has no view with this id; bind never fails because of it, so
   * callers must check before use.
   */
  @Nullable
  public final RelativeLayout connectionLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout indexChoiceLayout;

  /**
   * Wraps the included view found under R.id.layout; null whenever that view is absent, because
   * bind only builds it when the lookup succeeds.
   */
  @Nullable
  public final ExToolGridMenuItemViewBinding layout;

  @NonNull
  public final InteractiveNestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView offersRV;

  @NonNull
  public final AppCompatTextView offersTitle;

  /**
   * Refers to the same object as rootView, so getRoot() and parentLayout return the same view.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final RecyclerView rvTools;

  @NonNull
  public final View sliderContainer;

  @NonNull
  public final AppCompatTextView viewAllOffers;

  private HomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @Nullable RelativeLayout connectionLayout, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout indexChoiceLayout, @Nullable ExToolGridMenuItemViewBinding layout,
      @NonNull InteractiveNestedScrollView nestedScroll, @NonNull RecyclerView offersRV,
      @NonNull AppCompatTextView offersTitle, @NonNull CoordinatorLayout parentLayout,
      @NonNull RecyclerView rvTools, @NonNull View sliderContainer,
      @NonNull AppCompatTextView viewAllOffers) {
    this.rootView = rootView;
    this.connectionLayout = connectionLayout;
    this.container = container;
    this.indexChoiceLayout = indexChoiceLayout;
    this.layout = layout;
    this.nestedScroll = nestedScroll;
    this.offersRV = offersRV;
    this.offersTitle = offersTitle;
    this.parentLayout = parentLayout;
    this.rvTools = rvTools;
    this.sliderContainer = sliderContainer;
    this.viewAllOffers = viewAllOffers;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters, and the
    // explicit addView below does the attaching. When attachToParent is true the parent must be
    // non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Not checked for null, since the field is optional.
      RelativeLayout connectionLayout = ViewBindings.findChildViewById(rootView, R.id.connectionLayout);
      // Ids come from two resource classes, com.dalnobex.event.R and com.dalnobex.aeedc022019.R; each
      // lookup keeps the class its id is taken from.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.container);
      if (container == null) {
        id = com.dalnobex.aeedc022019.R.id.container;
        break missingId;
      }
      ConstraintLayout indexChoiceLayout = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.index_choice_layout);
      if (indexChoiceLayout == null) {
        id = com.dalnobex.aeedc022019.R.id.index_choice_layout;
        break missingId;
      }
      View layout;
      ExToolGridMenuItemViewBinding layout_;
      // An absent view leaves layout_ null instead of ending the block, which matches the
      // @Nullable field.
      layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        layout_ = null;
      } else {
        layout_ = ExToolGridMenuItemViewBinding.bind(layout);
      }
      InteractiveNestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.nested_scroll);
      if (nestedScroll == null) {
        id = com.dalnobex.aeedc022019.R.id.nested_scroll;
        break missingId;
      }
      RecyclerView offersRV = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.offersRV);
      if (offersRV == null) {
        id = com.dalnobex.aeedc022019.R.id.offersRV;
        break missingId;
      }
      AppCompatTextView offersTitle = ViewBindings.findChildViewById(rootView, R.id.offers_title);
      if (offersTitle == null) {
        id = R.id.offers_title;
        break missingId;
      }
      // The root itself is used here with no lookup, so the root passed to bind must be a
      // CoordinatorLayout or this cast throws ClassCastException.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;
      RecyclerView rvTools = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.rv_tools);
      if (rvTools == null) {
        id = com.dalnobex.aeedc022019.R.id.rv_tools;
        break missingId;
      }
      View sliderContainer = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.slider_container);
      if (sliderContainer == null) {
        id = com.dalnobex.aeedc022019.R.id.slider_container;
        break missingId;
      }
      AppCompatTextView viewAllOffers = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.view_all_offers);
      if (viewAllOffers == null) {
        id = com.dalnobex.aeedc022019.R.id.view_all_offers;
        break missingId;
      }
      return new HomeFragmentBinding((CoordinatorLayout) rootView, connectionLayout, container,
          indexChoiceLayout, layout_, nestedScroll, offersRV, offersTitle, parentLayout, rvTools,
          sliderContainer, viewAllOffers);
    }
    // Reached only through a break; getResourceName turns the saved id into its package:type/entry
    // name, so with offersRV and rv_tools both missing the message names offersRV, the one checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
