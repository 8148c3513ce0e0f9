/*
 * Binds the sort-and-filter bottom sheet: a LinearLayout root holding a close control, a radio
 * group with date and name sort options, and a clear-all control. Callers get a binding either
 * from inflate, which inflates the sheet and forwards its root, or from bind on a view they
 * already hold. bind resolves the five children in declaration order and stops at the first one
 * that is missing.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class IndexChoiceFilterBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final RadioGroup radioGroupSortOptions;

  @NonNull
  public final RadioButton radioSortByDate;

  @NonNull
  public final RadioButton radioSortByName;

  @NonNull
  public final TextView txtClearAll;

  private IndexChoiceFilterBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView close, @NonNull RadioGroup radioGroupSortOptions,
      @NonNull RadioButton radioSortByDate, @NonNull RadioButton radioSortByName,
      @NonNull TextView txtClearAll) {
    this.rootView = rootView;
    this.close = close;
    this.radioGroupSortOptions = radioGroupSortOptions;
    this.radioSortByDate = radioSortByDate;
    this.radioSortByName = radioSortByName;
    this.txtClearAll = txtClearAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexChoiceFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexChoiceFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind always sees the sheet's own LinearLayout.
    // attachToParent then adds it by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.index_choice_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexChoiceFilterBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, control jumps past the return with id naming that view. For
    // example, with close and the group present but radioSortByDate absent, the exception reports
    // the radioSortByDate resource name.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.radioGroupSortOptions;
      RadioGroup radioGroupSortOptions = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSortOptions == null) {
        break missingId;
      }

      id = R.id.radioSortByDate;
      RadioButton radioSortByDate = ViewBindings.findChildViewById(rootView, id);
      if (radioSortByDate == null) {
        break missingId;
      }

      id = R.id.radioSortByName;
      RadioButton radioSortByName = ViewBindings.findChildViewById(rootView, id);
      if (radioSortByName == null) {
        break missingId;
      }

      // The clear-all id comes from com.dalnobex.aeedc022019.R rather than this package's R.
      id = com.dalnobex.aeedc022019.R.id.txt_clear_all;
      TextView txtClearAll = ViewBindings.findChildViewById(rootView, id);
      if (txtClearAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when all five children were found.
      return new IndexChoiceFilterBottomSheetBinding((LinearLayout) rootView, close,
          radioGroupSortOptions, radioSortByDate, radioSortByName, txtClearAll);
    }
    // This point is reached only through a break. getResourceName resolves id to its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
