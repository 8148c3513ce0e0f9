/*
 * Declares the data binding base for the home_item_view layout, exposing its six views as final
 * fields that subclasses fill from a view array. The static inflate and bind methods defer to
 * ViewDataBinding with the layout id, and the data binding library picks and constructs the
 * concrete subclass. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public abstract class HomeItemViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView discount;

  @NonNull
  public final FrameLayout imageParentLayout;

  @NonNull
  public final AppCompatImageView imgExhibitor;

  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final AppCompatTextView textBooth;

  @NonNull
  public final AppCompatTextView textExName;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; both subclasses pass
   * 0.
   */
  protected HomeItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView discount, FrameLayout imageParentLayout, AppCompatImageView imgExhibitor,
      ConstraintLayout itemView, AppCompatTextView textBooth, AppCompatTextView textExName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discount = discount;
    this.imageParentLayout = imageParentLayout;
    this.imgExhibitor = imgExhibitor;
    this.itemView = itemView;
    this.textBooth = textBooth;
    this.textExName = textExName;
  }

  @NonNull
  public static HomeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.home_item_view and returns the binding created for its
    // root, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<HomeItemViewBinding>inflateInternal(inflater, R.layout.home_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeItemViewBinding>inflateInternal(inflater, R.layout.home_item_view, null, false, component);
  }

  public static HomeItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding returned for the view; the layout id tells the library which
    // binding type to build.
    return (HomeItemViewBinding)bind(component, view, R.layout.home_item_view);
  }
}
