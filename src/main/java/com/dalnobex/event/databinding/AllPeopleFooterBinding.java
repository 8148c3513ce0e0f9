/*
 * Wraps the all-people list footer, whose only bound view is the load-more button. inflate builds
 * all_people_footer, and bind checks that this button exists before returning the binding.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for all_people_footer. */
public final class AllPeopleFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLoadMore;

  private AllPeopleFooterBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnLoadMore) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllPeopleFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllPeopleFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.all_people_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllPeopleFooterBinding bind(@NonNull View rootView) {
    // Unlike the ViewBindings lookups elsewhere, View.findViewById checks the root view as well as
    // its descendants.
    AppCompatButton btnLoadMore = rootView.findViewById(R.id.btn_load_more);
    if (btnLoadMore == null) {
      // The message gives the id as a fixed string and does not look it up in resources, so it
      // shows only the short name.
      throw new NullPointerException("Missing required view with ID: btn_load_more");
    }
    // The cast requires the layout's root to be a ConstraintLayout. Otherwise ClassCastException
    // is thrown, after the button check has already passed.
    return new AllPeopleFooterBinding((ConstraintLayout) rootView, btnLoadMore);
  }
}
