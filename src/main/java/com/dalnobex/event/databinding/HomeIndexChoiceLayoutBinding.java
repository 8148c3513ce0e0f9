/*
 * Binds the home_index_choice_layout tree, whose ConstraintLayout root doubles as exToolsLayout
 * and contains a StatefulRecyclerView and two text views. inflate builds the tree, optionally adds
 * it to a parent, and delegates to bind, which checks each required child and throws on the first
 * one that is absent.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.StatefulRecyclerView;

public final class HomeIndexChoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private rootView; bind takes it from the root with a cast rather than a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout exToolsLayout;

  @NonNull
  public final StatefulRecyclerView homeIndexChoiceRecyclerview;

  @NonNull
  public final AppCompatTextView textExToolTitle;

  @NonNull
  public final AppCompatTextView textViewAll;

  private HomeIndexChoiceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout exToolsLayout,
      @NonNull StatefulRecyclerView homeIndexChoiceRecyclerview,
      @NonNull AppCompatTextView textExToolTitle, @NonNull AppCompatTextView textViewAll) {
    this.rootView = rootView;
    this.exToolsLayout = exToolsLayout;
    this.homeIndexChoiceRecyclerview = homeIndexChoiceRecyclerview;
    this.textExToolTitle = textExToolTitle;
    this.textViewAll = textViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeIndexChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeIndexChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means attachment is done only by the explicit addView; a null parent with
    // attachToParent true ends in addView on null.
    View root = inflater.inflate(R.layout.home_index_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeIndexChoiceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException even
      // when every child is present.
      ConstraintLayout exToolsLayout = (ConstraintLayout) rootView;

      // The recycler id comes from com.dalnobex.event.R, while the two text ids come from
      // com.dalnobex.aeedc022019.R.
      StatefulRecyclerView homeIndexChoiceRecyclerview = ViewBindings.findChildViewById(rootView, R.id.home_index_choice_recyclerview);
      if (homeIndexChoiceRecyclerview == null) {
        id = R.id.home_index_choice_recyclerview;
        break missingId;
      }
      AppCompatTextView textExToolTitle = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.text_ex_tool_title);
      if (textExToolTitle == null) {
        id = com.dalnobex.aeedc022019.R.id.text_ex_tool_title;
        break missingId;
      }
      AppCompatTextView textViewAll = ViewBindings.findChildViewById(rootView, com.dalnobex.aeedc022019.R.id.text_view_all);
      if (textViewAll == null) {
        id = com.dalnobex.aeedc022019.R.id.text_view_all;
        break missingId;
      }
      // The root is cast a second time for rootView, so both fields reference the same view.
      return new HomeIndexChoiceLayoutBinding((ConstraintLayout) rootView, exToolsLayout,
          homeIndexChoiceRecyclerview, textExToolTitle, textViewAll);
    }
    // Only reached through a break, with id holding the first missing view in the order recycler,
    // title, view-all text; the id's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
