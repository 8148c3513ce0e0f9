/*
 * Gathers the views of a form layout into one object: an email input and its TextInputLayout, a
 * button, an icon, two text views, a scroll view and an included toolbar. inflate builds the view
 * tree and passes its root to bind. bind looks up each required child in a fixed order and stops
 * at the first one that is missing. The included toolbar view is not stored as a plain view. bind
 * wraps it in a TransparentToolbarLayoutBinding, so callers reach views inside it through that
 * nested object.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dalnobex.event.R;
import com.dalnobex.event.utils.ClearAbleInputEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatButton btnRequestRegister;

  /**
   * Declared as ClearAbleInputEditText, so the view found for the edit_email id must be that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ClearAbleInputEditText editEmail;

  @NonNull
  public final AppCompatImageView icRequest;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final AppCompatTextView textErrorMsg;

  @NonNull
  public final AppCompatTextView textReqReg;

  @NonNull
  public final TextInputLayout tilEmail;

  /**
   * Nested binding that bind builds from the included view, stored instead of the view itself.
   */
  @NonNull
  public final TransparentToolbarLayoutBinding transparentToolBar;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatButton btnRequestRegister,
      @NonNull ClearAbleInputEditText editEmail, @NonNull AppCompatImageView icRequest,
      @NonNull NestedScrollView nestedScrollView2, @NonNull AppCompatTextView textErrorMsg,
      @NonNull AppCompatTextView textReqReg, @NonNull TextInputLayout tilEmail,
      @NonNull TransparentToolbarLayoutBinding transparentToolBar) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.btnRequestRegister = btnRequestRegister;
    this.editEmail = editEmail;
    this.icRequest = icRequest;
    this.nestedScrollView2 = nestedScrollView2;
    this.textErrorMsg = textErrorMsg;
    this.textReqReg = textReqReg;
    this.tilEmail = tilEmail;
    this.transparentToolBar = transparentToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the layout's root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view comes back instead of the parent. Attaching
    // happens on the next lines, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Ids come from both com.dalnobex.event.R and com.dalnobex.aeedc022019.R, and each lookup
      // uses the class written on its line. Because the lookups run top to bottom, the error names
      // only the first view that is absent.
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.btn_request_register;
      AppCompatButton btnRequestRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestRegister == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_email;
      ClearAbleInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.ic_request;
      AppCompatImageView icRequest = ViewBindings.findChildViewById(rootView, id);
      if (icRequest == null) {
        break missingId;
      }

      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_error_msg;
      AppCompatTextView textErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsg == null) {
        break missingId;
      }

      id = R.id.text_req_reg;
      AppCompatTextView textReqReg = ViewBindings.findChildViewById(rootView, id);
      if (textReqReg == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.transparentToolBar;
      View transparentToolBar = ViewBindings.findChildViewById(rootView, id);
      if (transparentToolBar == null) {
        break missingId;
      }
      // Above, the included view is only checked for presence. Looking up views inside it is left
      // to TransparentToolbarLayoutBinding.bind, and its result is what gets stored.
      TransparentToolbarLayoutBinding binding_transparentToolBar = TransparentToolbarLayoutBinding.bind(transparentToolBar);

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, appCompatTextView,
          btnRequestRegister, editEmail, icRequest, nestedScrollView2, textErrorMsg, textReqReg,
          tilEmail, binding_transparentToolBar);
    }
    // For example, if the first two views are present and edit_email is absent, id holds the
    // edit_email id and the message ends in id/edit_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
