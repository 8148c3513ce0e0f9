/*
 * Binds the drawer_header layout, whose ConstraintLayout root holds the event image, event name
 * and date, a menu arrow and a switch-edition row. Every view must be present except
 * icHonourImage. bind never checks that one, so the binding is created whether or not the layout
 * contains it. headerParent is not looked up at all: it is the root itself, cast to
 * ConstraintLayout. The same root is also returned by getRoot. DrawerLayoutBinding calls bind on
 * its included header view, so a failure here surfaces while binding the drawer.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final ConstraintLayout detailsParent;

  @NonNull
  public final AppCompatTextView headerEventDatetime;

  @NonNull
  public final AppCompatTextView headerEventName;

  @NonNull
  public final ConstraintLayout headerParent;

  /**
   * Nullable because bind stores whatever findChildViewById returns without checking it. Callers
   * must test this field for null before use; all other fields are guaranteed non-null.
   */
  @Nullable
  public final AppCompatImageView icHonourImage;

  @NonNull
  public final AppCompatImageView imgEventImage;

  @NonNull
  public final AppCompatImageView menuArrow;

  @NonNull
  public final ConstraintLayout switchEdition;

  @NonNull
  public final AppCompatTextView txtSwitchEdition;

  private DrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull ConstraintLayout detailsParent,
      @NonNull AppCompatTextView headerEventDatetime,
      @NonNull AppCompatTextView headerEventName,
      @NonNull ConstraintLayout headerParent,
      @Nullable AppCompatImageView icHonourImage,
      @NonNull AppCompatImageView imgEventImage,
      @NonNull AppCompatImageView menuArrow,
      @NonNull ConstraintLayout switchEdition,
      @NonNull AppCompatTextView txtSwitchEdition) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.detailsParent = detailsParent;
    this.headerEventDatetime = headerEventDatetime;
    this.headerEventName = headerEventName;
    this.headerParent = headerParent;
    this.icHonourImage = icHonourImage;
    this.imgEventImage = imgEventImage;
    this.menuArrow = menuArrow;
    this.switchEdition = switchEdition;
    this.txtSwitchEdition = txtSwitchEdition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView attaches the root afterwards, so the
    // returned binding always wraps the inflated header. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are drawn from three places: appCompatImageView, icHonourImage and txtSwitchEdition
      // from this module's R, and the rest from com.dalnobex.aeedc022019.R.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.details_parent;
      ConstraintLayout detailsParent = ViewBindings.findChildViewById(rootView, id);
      if (detailsParent == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.header_event_datetime;
      AppCompatTextView headerEventDatetime = ViewBindings.findChildViewById(rootView, id);
      if (headerEventDatetime == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.header_event_name;
      AppCompatTextView headerEventName = ViewBindings.findChildViewById(rootView, id);
      if (headerEventName == null) {
        break missingId;
      }

      // The root doubles as headerParent. This cast runs before the remaining lookups, so a root
      // that is not a ConstraintLayout throws ClassCastException here, even if a later required
      // view is also missing.
      ConstraintLayout headerParent = (ConstraintLayout) rootView;

      // Optional view, not present in every layout variant.
      AppCompatImageView icHonourImage = ViewBindings.findChildViewById(rootView, R.id.icHonourImage);

      // The lookups of the remaining required views resume here. A missing icHonourImage never
      // breaks out, so id keeps tracking only the required views.
      id = com.dalnobex.aeedc022019.R.id.img_event_image;
      AppCompatImageView imgEventImage = ViewBindings.findChildViewById(rootView, id);
      if (imgEventImage == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.menu_arrow;
      AppCompatImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.switch_edition;
      ConstraintLayout switchEdition = ViewBindings.findChildViewById(rootView, id);
      if (switchEdition == null) {
        break missingId;
      }

      id = R.id.txtSwitchEdition;
      AppCompatTextView txtSwitchEdition = ViewBindings.findChildViewById(rootView, id);
      if (txtSwitchEdition == null) {
        break missingId;
      }

      // Reached once the eight required lookups succeed. headerParent and the first argument are
      // the same object, and icHonourImage may still be null.
      return new DrawerHeaderBinding((ConstraintLayout) rootView, appCompatImageView,
          detailsParent, headerEventDatetime, headerEventName, headerParent, icHonourImage,
          imgEventImage, menuArrow, switchEdition, txtSwitchEdition);
    }
    // id holds the value from the failed step, so the message names the first required view that
    // was absent. If img_event_image is missing, for example, the message ends with its
    // id/img_event_image resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
