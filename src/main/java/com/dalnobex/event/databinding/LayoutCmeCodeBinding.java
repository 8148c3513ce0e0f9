/*
 * Holds typed references to the 21 child views of the layout_cme_code layout and its FrameLayout
 * root, so callers reach buttons, input fields, containers and text views without their own
 * lookups. inflate builds the tree and passes its root to bind, which searches for each child id
 * in a fixed order and stops at the first one absent. Only a complete set reaches the private
 * constructor, so every public field of a returned instance is non-null, and the fields are final,
 * so a binding stays tied to one view tree.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dalnobex.event.R;
import com.dalnobex.event.custom.CardButton;

public final class LayoutCmeCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardButton btnCancel;

  @NonNull
  public final CardButton btnOk;

  @NonNull
  public final CardButton btnSave;

  @NonNull
  public final CardButton btnSaveEnd;

  /**
   * btnScan, btnScanEnd and qrBtnScan are all FloatingActionButton views from the Material
   * Components library; each is found by its own id.
   */
  @NonNull
  public final FloatingActionButton btnScan;

  @NonNull
  public final FloatingActionButton btnScanEnd;

  @NonNull
  public final ImageView close;

  /**
   * editAuth, editAuthEnd and editCme are TextInputEditText views from the Material library; the
   * binding exposes them directly, so reading or setting their text goes through the views
   * themselves.
   */
  @NonNull
  public final TextInputEditText editAuth;

  @NonNull
  public final TextInputEditText editAuthEnd;

  @NonNull
  public final TextInputEditText editCme;

  @NonNull
  public final ConstraintLayout editContainer;

  @NonNull
  public final ConstraintLayout editContainerEnd;

  @NonNull
  public final LinearLayout endCodeLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout newLayout;

  @NonNull
  public final FloatingActionButton qrBtnScan;

  @NonNull
  public final AppCompatTextView textCaption;

  @NonNull
  public final AppCompatTextView textErrorMsg;

  @NonNull
  public final AppCompatTextView textErrorMsgEnd;

  @NonNull
  public final AppCompatTextView textHint;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private so that bind is the only way in; the argument order matches the field order and the
   * order of lookups in bind, so a new view needs a field, a parameter, an assignment and a lookup
   * added together.
   */
  private LayoutCmeCodeBinding(@NonNull FrameLayout rootView, @NonNull CardButton btnCancel,
      @NonNull CardButton btnOk, @NonNull CardButton btnSave, @NonNull CardButton btnSaveEnd,
      @NonNull FloatingActionButton btnScan, @NonNull FloatingActionButton btnScanEnd,
      @NonNull ImageView close, @NonNull TextInputEditText editAuth,
      @NonNull TextInputEditText editAuthEnd, @NonNull TextInputEditText editCme,
      @NonNull ConstraintLayout editContainer, @NonNull ConstraintLayout editContainerEnd,
      @NonNull LinearLayout endCodeLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout newLayout, @NonNull FloatingActionButton qrBtnScan,
      @NonNull AppCompatTextView textCaption, @NonNull AppCompatTextView textErrorMsg,
      @NonNull AppCompatTextView textErrorMsgEnd, @NonNull AppCompatTextView textHint,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnSave = btnSave;
    this.btnSaveEnd = btnSaveEnd;
    this.btnScan = btnScan;
    this.btnScanEnd = btnScanEnd;
    this.close = close;
    this.editAuth = editAuth;
    this.editAuthEnd = editAuthEnd;
    this.editCme = editCme;
    this.editContainer = editContainer;
    this.editContainerEnd = editContainerEnd;
    this.endCodeLayout = endCodeLayout;
    this.nestedScrollView = nestedScrollView;
    this.newLayout = newLayout;
    this.qrBtnScan = qrBtnScan;
    this.textCaption = textCaption;
    this.textErrorMsg = textErrorMsg;
    this.textErrorMsgEnd = textErrorMsgEnd;
    this.textHint = textHint;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCmeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created without layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCmeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the FrameLayout root itself; parent, when given,
    // only provides layout params until addView attaches the root. attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_cme_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCmeCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each search, so when a break leaves the block it still holds the id
    // that was not found; assigning after the search would report the wrong view.
    missingId: {
      // This id is taken from com.dalnobex.aeedc022019.R, while btn_ok below comes from this
      // package's R. Each lookup only matches a view carrying that exact id.
      id = com.dalnobex.aeedc022019.R.id.btn_cancel;
      // ViewBindings.findChildViewById searches the subtrees under the root's children, so views
      // nested inside containers are found too, but the root itself is never matched.
      CardButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Example: if btn_cancel is present but btn_ok is not, id holds R.id.btn_ok at the break,
      // the message names btn_ok, and none of the nineteen later ids is searched.
      id = R.id.btn_ok;
      CardButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.btn_save;
      CardButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_end;
      CardButton btnSaveEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEnd == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.btn_scan;
      FloatingActionButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_scan_end;
      FloatingActionButton btnScanEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnScanEnd == null) {
        break missingId;
      }

      // From close through text_caption every id is resolved from this package's R.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.edit_auth;
      TextInputEditText editAuth = ViewBindings.findChildViewById(rootView, id);
      if (editAuth == null) {
        break missingId;
      }

      id = R.id.edit_auth_end;
      TextInputEditText editAuthEnd = ViewBindings.findChildViewById(rootView, id);
      if (editAuthEnd == null) {
        break missingId;
      }

      id = R.id.edit_cme;
      TextInputEditText editCme = ViewBindings.findChildViewById(rootView, id);
      if (editCme == null) {
        break missingId;
      }

      id = R.id.edit_container;
      ConstraintLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.edit_container_end;
      ConstraintLayout editContainerEnd = ViewBindings.findChildViewById(rootView, id);
      if (editContainerEnd == null) {
        break missingId;
      }

      id = R.id.endCodeLayout;
      LinearLayout endCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (endCodeLayout == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newLayout;
      LinearLayout newLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.qr_btn_scan;
      FloatingActionButton qrBtnScan = ViewBindings.findChildViewById(rootView, id);
      if (qrBtnScan == null) {
        break missingId;
      }

      id = R.id.text_caption;
      AppCompatTextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      // The error, hint and title text ids come from com.dalnobex.aeedc022019.R.
      id = com.dalnobex.aeedc022019.R.id.text_error_msg;
      AppCompatTextView textErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsg == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_error_msg_end;
      AppCompatTextView textErrorMsgEnd = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsgEnd == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_hint;
      AppCompatTextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed; the cast throws ClassCastException if the root
      // passed to bind is not a FrameLayout.
      return new LayoutCmeCodeBinding((FrameLayout) rootView, btnCancel, btnOk, btnSave, btnSaveEnd,
          btnScan, btnScanEnd, close, editAuth, editAuthEnd, editCme, editContainer,
          editContainerEnd, endCodeLayout, nestedScrollView, newLayout, qrBtnScan, textCaption,
          textErrorMsg, textErrorMsgEnd, textHint, textTitle);
    }
    // getResourceName turns the integer id into package:type/entry form for the message; it is
    // called only on failure, so a successful bind does no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a return of null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
