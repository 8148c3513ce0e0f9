/*
 * Holds the views of the explore layout, a ConstraintLayout root with a RecyclerView and a text
 * label, and builds that holder either by inflating the layout or from a root view already
 * inflated. bind looks up each child by id in a fixed order and stops at the first one absent,
 * throwing with that id's resource name, so a returned binding has all fields non-null.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class ExploreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout exploreLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textLabelExplore;

  private ExploreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout exploreLayout, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textLabelExplore) {
    this.rootView = rootView;
    this.exploreLayout = exploreLayout;
    this.recyclerView = recyclerView;
    this.textLabelExplore = textLabelExplore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent supplies layout params, then adds the view only
    // when attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.explore_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreLayoutBinding bind(@NonNull View rootView) {
    // The root itself serves as exploreLayout, so exploreLayout and getRoot() refer to the same
    // view.
    ConstraintLayout exploreLayout = (ConstraintLayout) rootView;

    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, which the code after the block reports.
    missingId: {
      id = com.dalnobex.aeedc022019.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_label_explore;
      AppCompatTextView textLabelExplore = ViewBindings.findChildViewById(rootView, id);
      if (textLabelExplore == null) {
        break missingId;
      }

      return new ExploreLayoutBinding((ConstraintLayout) rootView, exploreLayout, recyclerView,
          textLabelExplore);
    }
    // Reached only by a break; for example, a present recycler view and absent label yield the
    // label's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
