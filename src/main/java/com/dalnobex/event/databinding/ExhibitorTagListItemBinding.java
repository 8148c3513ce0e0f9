/*
 * Gives typed access to the two views of the exhibitor tag list item layout, a RelativeLayout
 * container and a text view, and provides static factories that either inflate that layout or bind
 * to an already inflated one. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id, so the data binding runtime supplies the concrete
 * subclass that fills these fields. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public abstract class ExhibitorTagListItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final AppCompatTextView tag;

  protected ExhibitorTagListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout parent, AppCompatTextView tag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parent = parent;
    this.tag = tag;
  }

  @NonNull
  public static ExhibitorTagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the app-wide default component, so callers
    // normally never supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExhibitorTagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and returns the binding that the runtime maps
    // to this layout id; attachToRoot decides whether the new view is added to root.
    return ViewDataBinding.<ExhibitorTagListItemBinding>inflateInternal(inflater, R.layout.exhibitor_tag_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ExhibitorTagListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExhibitorTagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the caller must place getRoot() into a view hierarchy
    // itself.
    return ViewDataBinding.<ExhibitorTagListItemBinding>inflateInternal(inflater, R.layout.exhibitor_tag_list_item, null, false, component);
  }

  public static ExhibitorTagListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ExhibitorTagListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning the binding registered for this layout id; view is
    // expected to be the root of that layout.
    return (ExhibitorTagListItemBinding)bind(component, view, R.layout.exhibitor_tag_list_item);
  }
}
