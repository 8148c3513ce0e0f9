/*
 * Wraps the tag_chip_list_item layout, whose root is itself a Chip, in a typed holder. inflate
 * builds the tree and passes it to bind, which needs no child lookup: both getRoot and the chip
 * field return the same Chip object.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.dalnobex.event.R;

public final class TagChipListItemBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chip;

  private TagChipListItemBinding(@NonNull Chip rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static TagChipListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagChipListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the Chip itself and not the parent;
    // attaching, when asked for, is done separately.
    View root = inflater.inflate(R.layout.tag_chip_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagChipListItemBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation, since no child id is searched for. A null
    // root throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout's root is not a Chip.
    Chip chip = (Chip) rootView;

    // The same Chip is stored as both root and chip, so changes made through either field affect
    // one view.
    return new TagChipListItemBinding((Chip) rootView, chip);
  }
}
