/*
 * Wraps the all-agenda item layout and exposes only its ConstraintLayout root, with no child
 * views. bind performs no lookups, so it fails only on a null root or on one that is not a
 * ConstraintLayout.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

public final class ItemAllAgendaViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemAllAgendaViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllAgendaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllAgendaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the ConstraintLayout root, not the parent, reaches
    // bind. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_all_agenda_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllAgendaViewBinding bind(@NonNull View rootView) {
    // The explicit check backs the @NonNull annotation, which is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemAllAgendaViewBinding((ConstraintLayout) rootView);
  }
}
