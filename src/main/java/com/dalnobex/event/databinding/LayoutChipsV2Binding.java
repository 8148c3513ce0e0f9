/*
 * Gives typed access to the layout_chips_v2 layout: a RelativeLayout root and one
 * AppCompatCheckBox. Both inflate overloads funnel into bind, so the view check and the failure
 * path exist only once; the one-argument form leaves the root without a parent or layout params.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class LayoutChipsV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox textTitle;

  private LayoutChipsV2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChipsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChipsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root, not parent, because attachToRoot is false; when attachToParent is
    // set, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.layout_chips_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChipsV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Resolved from com.dalnobex.aeedc022019.R rather than this package's R.
      id = com.dalnobex.aeedc022019.R.id.text_title;
      AppCompatCheckBox textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Only reached when text_title was found, so textTitle is non-null here; a root that is not
      // a RelativeLayout throws ClassCastException at the cast.
      return new LayoutChipsV2Binding((RelativeLayout) rootView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
