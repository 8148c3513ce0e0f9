/*
 * Binds the authors_text_layout layout: a CardView root holding two text labels, a constraint
 * barrier, a ButtonRichDrawable, a RelativeLayout with an indicator image, a ConstraintLayout and
 * three plain views. inflate creates the tree and bind resolves each required child in declaration
 * order, stopping at the first missing one with an exception that names its id. The root is cast
 * rather than looked up, so the cardLayout field and getRoot return the same CardView. Nothing
 * here changes the views; the binding only holds references to them.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.ButtonRichDrawable;

public final class AuthorsTextLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView authorsLabel;

  @NonNull
  public final AppCompatTextView authorsOnlineLabel;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ButtonRichDrawable btnGoToMeeting;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final AppCompatImageView clickIndicator;

  @NonNull
  public final RelativeLayout clickLayout;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerInner;

  @NonNull
  public final View viewOnlineStatus;

  private AuthorsTextLayoutBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView authorsLabel, @NonNull AppCompatTextView authorsOnlineLabel,
      @NonNull Barrier barrier, @NonNull ButtonRichDrawable btnGoToMeeting,
      @NonNull CardView cardLayout, @NonNull AppCompatImageView clickIndicator,
      @NonNull RelativeLayout clickLayout, @NonNull ConstraintLayout frameLayout,
      @NonNull View viewDivider, @NonNull View viewDividerInner, @NonNull View viewOnlineStatus) {
    this.rootView = rootView;
    this.authorsLabel = authorsLabel;
    this.authorsOnlineLabel = authorsOnlineLabel;
    this.barrier = barrier;
    this.btnGoToMeeting = btnGoToMeeting;
    this.cardLayout = cardLayout;
    this.clickIndicator = clickIndicator;
    this.clickLayout = clickLayout;
    this.frameLayout = frameLayout;
    this.viewDivider = viewDivider;
    this.viewDividerInner = viewDividerInner;
    this.viewOnlineStatus = viewOnlineStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorsTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorsTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authors_text_layout, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorsTextLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and when one fails id still holds that view's id; if
    // authors_label and authors_online_label exist but barrier is missing, the message names
    // barrier and the later views are never searched.
    missingId: {
      id = R.id.authors_label;
      AppCompatTextView authorsLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorsLabel == null) {
        break missingId;
      }

      id = R.id.authors_online_label;
      AppCompatTextView authorsOnlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorsOnlineLabel == null) {
        break missingId;
      }

      // Barrier is a ConstraintLayout helper that sits in the view hierarchy, so it is found by id
      // like any other child.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The ids come from two R classes as written; each constant must match an id present in this
      // layout's tree.
      id = com.dalnobex.aeedc022019.R.id.btn_go_to_meeting;
      ButtonRichDrawable btnGoToMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToMeeting == null) {
        break missingId;
      }

      // This cast does not set id, so a wrong root type throws ClassCastException rather than the
      // missing-view exception; a child missing among the four lookups above is still reported
      // first.
      CardView cardLayout = (CardView) rootView;

      id = R.id.click_indicator;
      AppCompatImageView clickIndicator = ViewBindings.findChildViewById(rootView, id);
      if (clickIndicator == null) {
        break missingId;
      }

      id = R.id.click_layout;
      RelativeLayout clickLayout = ViewBindings.findChildViewById(rootView, id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider_inner;
      View viewDividerInner = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerInner == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.view_online_status;
      View viewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlineStatus == null) {
        break missingId;
      }

      // rootView and cardLayout receive the same CardView instance.
      return new AuthorsTextLayoutBinding((CardView) rootView, authorsLabel, authorsOnlineLabel,
          barrier, btnGoToMeeting, cardLayout, clickIndicator, clickLayout, frameLayout,
          viewDivider, viewDividerInner, viewOnlineStatus);
    }
    // The message appends the resource name of the id whose lookup failed, so it names the view
    // instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
