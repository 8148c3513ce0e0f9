/*
 * Gives typed access to the exhibitor verified list item layout, a ShapeableImageView inside a
 * RelativeLayout container, through static factories that inflate the layout or attach to an
 * existing root. Each factory reaches ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout's id, leaving the choice of concrete subclass to the data binding runtime. The short
 * overloads fill in DataBindingUtil.getDefaultComponent() for the component argument.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalnobex.event.R;

public abstract class ExhibitorVerifiedListItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final RelativeLayout parent;

  protected ExhibitorVerifiedListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView image, RelativeLayout parent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.parent = parent;
  }

  @NonNull
  public static ExhibitorVerifiedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so most callers only choose the parent and whether to attach.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExhibitorVerifiedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id beneath root and returns the binding the runtime creates for it;
    // when attachToRoot is false the view is not yet a child of root.
    return ViewDataBinding.<ExhibitorVerifiedListItemBinding>inflateInternal(inflater, R.layout.exhibitor_verified_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ExhibitorVerifiedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExhibitorVerifiedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without any parent, so the returned root view is detached and must be added to a
    // hierarchy by the caller.
    return ViewDataBinding.<ExhibitorVerifiedListItemBinding>inflateInternal(inflater, R.layout.exhibitor_verified_list_item, null, false, component);
  }

  public static ExhibitorVerifiedListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ExhibitorVerifiedListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for an already inflated view; the cast holds only when view
    // is the root of this layout.
    return (ExhibitorVerifiedListItemBinding)bind(component, view, R.layout.exhibitor_verified_list_item);
  }
}
