/*
 * Binds the dummy_filter_layout layout, whose ConstraintLayout root holds a name text, a close
 * control, and two labelled RecyclerViews for certificates and priviliges. inflate builds the
 * layout from R.layout.dummy_filter_layout and passes the root to bind. bind finds each view by id
 * and throws on the first missing one. parentLayout is the root itself rather than a looked-up
 * child, so it is the same object that getRoot returns.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

public final class DummyFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView imgClose;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RecyclerView rvCertificates;

  @NonNull
  public final RecyclerView rvPriviliges;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txtCertificates;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final TextView txtPriviliges;

  private DummyFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView imgClose, @NonNull ConstraintLayout parentLayout,
      @NonNull RecyclerView rvCertificates, @NonNull RecyclerView rvPriviliges,
      @NonNull TextView textView3, @NonNull TextView txtCertificates,
      @NonNull AppCompatTextView txtName, @NonNull TextView txtPriviliges) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.parentLayout = parentLayout;
    this.rvCertificates = rvCertificates;
    this.rvPriviliges = rvPriviliges;
    this.textView3 = textView3;
    this.txtCertificates = txtCertificates;
    this.txtName = txtName;
    this.txtPriviliges = txtPriviliges;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches the root afterwards, so bind always
    // receives the inflated root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dummy_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummyFilterLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // img_close is looked up as an AppCompatTextView, so the layout must declare a view of that
      // type, or a subclass, under this id.
      id = com.dalnobex.aeedc022019.R.id.img_close;
      AppCompatTextView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root cast happens after the img_close check. A missing img_close is therefore reported
      // before a ClassCastException from a root that is not a ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      // rv_certificates, textView3 and txt_certificates resolve through this module's R. The other
      // lookups use com.dalnobex.aeedc022019.R.
      id = R.id.rv_certificates;
      RecyclerView rvCertificates = ViewBindings.findChildViewById(rootView, id);
      if (rvCertificates == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.rv_priviliges;
      RecyclerView rvPriviliges = ViewBindings.findChildViewById(rootView, id);
      if (rvPriviliges == null) {
        break missingId;
      }

      // textView3 and the two label fields are typed as plain TextView, so any TextView subclass
      // declared under these ids binds.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.txt_certificates;
      TextView txtCertificates = ViewBindings.findChildViewById(rootView, id);
      if (txtCertificates == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txt_priviliges;
      TextView txtPriviliges = ViewBindings.findChildViewById(rootView, id);
      if (txtPriviliges == null) {
        break missingId;
      }

      // Reached only after all seven child lookups succeed. parentLayout and the first argument
      // are the same root object.
      return new DummyFilterLayoutBinding((ConstraintLayout) rootView, imgClose, parentLayout,
          rvCertificates, rvPriviliges, textView3, txtCertificates, txtName, txtPriviliges);
    }
    // id keeps the value from the failing step. A missing txt_priviliges, for example, produces a
    // message ending in its id/txt_priviliges resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
