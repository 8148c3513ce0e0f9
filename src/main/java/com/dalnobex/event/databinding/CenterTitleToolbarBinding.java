/*
 * Wraps the center-title toolbar layout, which other bindings such as the add-brochure form use as
 * an include. bind treats the view it is given as the Toolbar itself and looks up the title text
 * inside it.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for center_title_toolbar. */
public final class CenterTitleToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * toolbar and the private rootView hold the same object. The public field gives callers the
   * Toolbar directly; getRoot is the only other way to it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private CenterTitleToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterTitleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterTitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.center_title_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterTitleToolbarBinding bind(@NonNull View rootView) {
    // The toolbar is the layout's root, which an <include> may give another id.
    Toolbar toolbar = (Toolbar) rootView;
    TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
    // A missing title throws at bind time, and the message names only the short id.
    if (toolbarTitle == null) {
      throw new NullPointerException("Missing required view with ID: toolbar_title");
    }
    return new CenterTitleToolbarBinding((Toolbar) rootView, toolbar, toolbarTitle);
  }
}
