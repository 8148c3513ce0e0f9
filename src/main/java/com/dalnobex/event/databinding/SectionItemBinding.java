/*
 * Wraps the section_item layout: a ConstraintLayout root and one AppCompatTextView located by id.
 * Both inflate overloads finish in bind, which verifies the child and the root type before
 * building the binding.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for section_item. */
public final class SectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textMembersCaption;

  private SectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView textMembersCaption) {
    this.rootView = rootView;
    this.textMembersCaption = textMembersCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied until a caller adds the
    // view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The optional addView does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    // The search covers only the inflated subtree. An absent text_members_caption id throws a
    // NullPointerException naming it.
    AppCompatTextView textMembersCaption = rootView.findViewById(R.id.text_members_caption);
    if (textMembersCaption == null) {
      throw new NullPointerException("Missing required view with ID: text_members_caption");
    }
    // The root must be a ConstraintLayout; otherwise the cast throws.
    return new SectionItemBinding((ConstraintLayout) rootView, textMembersCaption);
  }
}
