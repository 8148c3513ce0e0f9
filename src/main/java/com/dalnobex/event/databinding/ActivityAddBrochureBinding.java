/*
 * Wraps the inflated brochure form so an activity can reach its views directly. inflate builds the
 * tree from activity_add_brochure and hands its root to bind, which finds each child by id once
 * and stores the references in final fields. The toolbar is itself an include, so bind wraps it in
 * a CenterTitleToolbarBinding instead of exposing the raw view. getRoot returns the root
 * LinearLayout for the caller to attach.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for activity_add_brochure: the brochure form (name, description, publish switch, the
 * chosen PDF) under its toolbar, with the save button in the footer.
 */
public final class ActivityAddBrochureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CenterTitleToolbarBinding toolbarInclude;

  @NonNull
  public final AppCompatEditText editProdName;

  @NonNull
  public final AppCompatEditText editDescription;

  @NonNull
  public final SwitchCompat switchPublish;

  @NonNull
  public final AppCompatButton chooseFiles;

  @NonNull
  public final AppCompatTextView fileSelectionLabel;

  @NonNull
  public final LinearLayout layoutFooter;

  @NonNull
  public final AppCompatButton btnSave;

  private ActivityAddBrochureBinding(@NonNull LinearLayout rootView,
      @NonNull CenterTitleToolbarBinding toolbarInclude, @NonNull AppCompatEditText editProdName,
      @NonNull AppCompatEditText editDescription, @NonNull SwitchCompat switchPublish,
      @NonNull AppCompatButton chooseFiles, @NonNull AppCompatTextView fileSelectionLabel,
      @NonNull LinearLayout layoutFooter, @NonNull AppCompatButton btnSave) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.editProdName = editProdName;
    this.editDescription = editDescription;
    this.switchPublish = switchPublish;
    this.chooseFiles = chooseFiles;
    this.fileSelectionLabel = fileSelectionLabel;
    this.layoutFooter = layoutFooter;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBrochureBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container and is not attached; the caller attaches it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBrochureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams for that container. False
    // keeps the root detached, so inflate returns the layout's own root rather than the parent,
    // and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_add_brochure, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBrochureBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the layout's root is not a LinearLayout. The view with
    // id toolbar_include goes to CenterTitleToolbarBinding.bind, which casts it to Toolbar and
    // finds its title inside it.
    return new ActivityAddBrochureBinding((LinearLayout) rootView,
        CenterTitleToolbarBinding.bind(rootView.findViewById(R.id.toolbar_include)),
        rootView.findViewById(R.id.edit_prod_name), rootView.findViewById(R.id.edit_description),
        rootView.findViewById(R.id.switch_publish), rootView.findViewById(R.id.choose_files),
        rootView.findViewById(R.id.file_selection_label), rootView.findViewById(R.id.layout_footer),
        rootView.findViewById(R.id.btn_save));
  }
}
