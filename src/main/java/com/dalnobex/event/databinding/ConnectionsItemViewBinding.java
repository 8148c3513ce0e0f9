/*
 * Binds one connection row. inflate creates connections_item_view, and bind casts the root to
 * ConstraintLayout and finds the name, title and arrow by id. itemView is the only field with no
 * lookup of its own, because it comes from the root.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for connections_item_view: a connection's row (itemView, the root) with its name, company
 * and arrow.
 */
public final class ConnectionsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatImageView imgArrow;

  /**
   * Has no itemView parameter; rootView and itemView both receive the root passed in.
   */
  private ConnectionsItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView textName,
      @NonNull AppCompatTextView textTitle, @NonNull AppCompatImageView imgArrow) {
    this.rootView = rootView;
    this.itemView = rootView;
    this.textName = textName;
    this.textTitle = textTitle;
    this.imgArrow = imgArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate is defined here, so callers always supply the parent and the
   * attach flag.
   */
  @NonNull
  public static ConnectionsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connections_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionsItemViewBinding bind(@NonNull View rootView) {
    // The three views go in constructor order: name, title, then arrow.
    return new ConnectionsItemViewBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.text_name), rootView.findViewById(R.id.text_title),
        rootView.findViewById(R.id.img_arrow));
  }
}
