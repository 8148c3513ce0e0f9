/*
 * Gives typed access to the seven views of the external link dialog layout: cancel and confirm
 * buttons, an image, text views for the link, promo code and title, and a LinearLayout container.
 * Static factories inflate the layout or attach to an inflated root, and all of them end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, so the data
 * binding runtime picks the concrete subclass. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnobex.event.R;

public abstract class ExternalLinkDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView link;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView promoCodeTextView;

  @NonNull
  public final TextView title;

  /**
   * Stores each view in a final field; the subclass decides which inflated view goes into which
   * argument.
   */
  protected ExternalLinkDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton cancelButton, AppCompatButton confirmButton, AppCompatImageView image,
      TextView link, LinearLayout parent, TextView promoCodeTextView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.image = image;
    this.link = link;
    this.parent = parent;
    this.promoCodeTextView = promoCodeTextView;
    this.title = title;
  }

  @NonNull
  public static ExternalLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers pick only the parent and attach behaviour.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExternalLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the dialog layout under root and returns the binding mapped to this
    // layout id; attachToRoot controls whether the view becomes root's child.
    return ViewDataBinding.<ExternalLinkDialogBinding>inflateInternal(inflater, R.layout.external_link_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ExternalLinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ExternalLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller adds getRoot() to a dialog or hierarchy.
    return ViewDataBinding.<ExternalLinkDialogBinding>inflateInternal(inflater, R.layout.external_link_dialog, null, false, component);
  }

  public static ExternalLinkDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ExternalLinkDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the runtime returning the binding for this layout id, so view should be
    // this dialog layout's root.
    return (ExternalLinkDialogBinding)bind(component, view, R.layout.external_link_dialog);
  }
}
