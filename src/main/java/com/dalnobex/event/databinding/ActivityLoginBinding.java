/*
 * Binds the login screen. inflate creates activity_login, and bind finds its children by id, turns
 * the app bar include into its own AppbarWithImageBinding and keeps the rest as typed views. Every
 * lookup sits in the labeled block, so a missing view exits to one place that turns the failing id
 * into a NullPointerException message. The email and registration number fields use custom
 * edit-text classes from the app's utils package; the layout must declare those classes for these
 * ids, or the assignments throw ClassCastException.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.ClearAbleInputEditText;
import com.dalnobex.event.utils.ShowHidePasswordEditText;

/**
 * Binding for activity_login: the app bar with the edition's logo, the email and registration
 * number fields, and the login, sign-up, guest and registration-request controls.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding for the included app bar, not the raw view; that layout's own children
   * are reached through it.
   */
  @NonNull
  public final AppbarWithImageBinding appBarImage;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatButton btnSignUp;

  @NonNull
  public final ClearAbleInputEditText editEmail;

  @NonNull
  public final ShowHidePasswordEditText editRegNo;

  @NonNull
  public final AppCompatButton textContinueGuest;

  @NonNull
  public final AppCompatTextView textLoginMsg;

  @NonNull
  public final AppCompatTextView textReqReg;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppbarWithImageBinding appBarImage, @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatButton btnSignUp, @NonNull ClearAbleInputEditText editEmail,
      @NonNull ShowHidePasswordEditText editRegNo, @NonNull AppCompatButton textContinueGuest,
      @NonNull AppCompatTextView textLoginMsg, @NonNull AppCompatTextView textReqReg) {
    this.rootView = rootView;
    this.appBarImage = appBarImage;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.editEmail = editEmail;
    this.editRegNo = editRegNo;
    this.textContinueGuest = textContinueGuest;
    this.textLoginMsg = textLoginMsg;
    this.textReqReg = textReqReg;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and only the first missing id is reported.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_image;
      // ViewBindings.findChildViewById returns null when it finds no view with this id, and that
      // null triggers the break.
      View appBarImage = ViewBindings.findChildViewById(rootView, id);
      if (appBarImage == null) {
        break missingId;
      }
      // The app bar is bound only after its view is known to exist, so AppbarWithImageBinding.bind
      // never gets null from this path.
      AppbarWithImageBinding binding_appBarImage = AppbarWithImageBinding.bind(appBarImage);

      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      AppCompatButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.edit_email;
      ClearAbleInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_reg_no;
      ShowHidePasswordEditText editRegNo = ViewBindings.findChildViewById(rootView, id);
      if (editRegNo == null) {
        break missingId;
      }

      id = R.id.text_continue_guest;
      AppCompatButton textContinueGuest = ViewBindings.findChildViewById(rootView, id);
      if (textContinueGuest == null) {
        break missingId;
      }

      id = R.id.text_login_msg;
      AppCompatTextView textLoginMsg = ViewBindings.findChildViewById(rootView, id);
      if (textLoginMsg == null) {
        break missingId;
      }

      id = R.id.text_req_reg;
      AppCompatTextView textReqReg = ViewBindings.findChildViewById(rootView, id);
      if (textReqReg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, binding_appBarImage, btnLogin,
          btnSignUp, editEmail, editRegNo, textContinueGuest, textLoginMsg, textReqReg);
    }
    // id still holds the value set just before the lookup that failed. For example, if
    // text_login_msg is absent, the lookups from app_bar_image through text_continue_guest have
    // passed, and the message names the text_login_msg resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
