/*
 * Holds the views of one exhibitor list row: a card root around a layout with the logo, name,
 * booth text, two RecyclerViews and a ChipGroup. inflate creates the row and delegates to bind,
 * which reads each child by id and passes the results straight into the constructor.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding for exhibitor_list_item_view: an exhibitor's logo, name, booth, tag chips and badge
 * images.
 */
public final class ExhibitorListItemViewBinding implements ViewBinding {
  /**
   * The CardView that bind received; getRoot returns it as the row's outermost view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final AppCompatImageView imgExhibitor;

  @NonNull
  public final AppCompatTextView textExName;

  @NonNull
  public final AppCompatTextView textBooth;

  @NonNull
  public final RecyclerView tagsRV;

  @NonNull
  public final ChipGroup tagsChipGroup;

  @NonNull
  public final RecyclerView verifiedRV;

  private ExhibitorListItemViewBinding(@NonNull CardView rootView, @NonNull RelativeLayout itemView,
      @NonNull AppCompatImageView imgExhibitor, @NonNull AppCompatTextView textExName,
      @NonNull AppCompatTextView textBooth, @NonNull RecyclerView tagsRV,
      @NonNull ChipGroup tagsChipGroup, @NonNull RecyclerView verifiedRV) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.imgExhibitor = imgExhibitor;
    this.textExName = textExName;
    this.textBooth = textBooth;
    this.tagsRV = tagsRV;
    this.tagsChipGroup = tagsChipGroup;
    this.verifiedRV = verifiedRV;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload is offered here, so callers pass a parent, which may be null when
   * attachToParent is false.
   */
  @NonNull
  public static ExhibitorListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card itself, not parent; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.exhibitor_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorListItemViewBinding bind(@NonNull View rootView) {
    // findViewById checks the root and then its descendants, and the root must be a CardView or
    // the cast throws ClassCastException.
    return new ExhibitorListItemViewBinding((CardView) rootView,
        rootView.findViewById(R.id.item_view), rootView.findViewById(R.id.img_exhibitor),
        rootView.findViewById(R.id.text_ex_name), rootView.findViewById(R.id.text_booth),
        rootView.findViewById(R.id.tags_rv), rootView.findViewById(R.id.tags_chip_group),
        rootView.findViewById(R.id.verified_rv));
  }
}
