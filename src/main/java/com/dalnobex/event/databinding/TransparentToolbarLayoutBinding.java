/*
 * Wraps the inflated transparent_toolbar_layout, whose root view is itself the Toolbar, so getRoot
 * and the toolbar field return the same object. Both inflate overloads create the view detached,
 * add it to the parent only when asked, then pass it to bind, which looks up no child views and
 * only casts the root.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for transparent_toolbar_layout: the root is the toolbar itself, so bind never fails on
 * a missing view.
 */
public final class TransparentToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private TransparentToolbarLayoutBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static TransparentToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the view detached, and LayoutInflater gives the root no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view here means bind always gets the inflated root,
    // never the parent; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.transparent_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentToolbarLayoutBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a Toolbar.
    Toolbar toolbar = (Toolbar) rootView;
    return new TransparentToolbarLayoutBinding(toolbar, toolbar);
  }
}
