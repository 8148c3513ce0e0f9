/*
 * Holds the views of a large form layout in final fields: seven TextInputLayouts with their edit
 * fields, three buttons, a RecyclerView, a NestedScrollView, several containers and two text
 * views. Both inflate overloads build the view tree and hand its root to bind, which is the only
 * caller of the private constructor. bind looks up twenty-four children in a fixed order. It stops
 * at the first one missing and throws with that view's resource name, so a binding that is
 * returned has every field set.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalnobex.event.R;
import com.dalnobex.event.custom.MyAppCompatEditText;

public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * A FloatingActionButton, unlike the two AppCompatButton fields, so the layout must use that
   * class for the btn_scan id.
   */
  @NonNull
  public final FloatingActionButton btnScan;

  @NonNull
  public final TextInputEditText editCompany;

  /**
   * Declared as MyAppCompatEditText, as is editPriority, while the other five edit fields are
   * TextInputEditText. The lookup in bind returns whatever the field declares, so a layout that
   * uses another class for this id makes the assignment throw ClassCastException.
   */
  @NonNull
  public final MyAppCompatEditText editCountry;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editMobNo;

  @NonNull
  public final TextInputEditText editName;

  @NonNull
  public final TextInputEditText editNotes;

  @NonNull
  public final MyAppCompatEditText editPriority;

  @NonNull
  public final AppCompatTextView labelCreatedBy;

  @NonNull
  public final LinearLayout layoutCreatedBy;

  @NonNull
  public final RelativeLayout layoutFooter;

  @NonNull
  public final LinearLayout layoutProdInterest;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * bind only finds this RecyclerView; an adapter or a layout manager must be set by whoever uses
   * the binding.
   */
  @NonNull
  public final RecyclerView rvLeads;

  @NonNull
  public final AppCompatTextView textCreatedBy;

  /**
   * Each TextInputLayout field has an edit field of matching name, but bind looks them up
   * separately, so both ids must exist in the layout.
   */
  @NonNull
  public final TextInputLayout tilCompany;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilMobNo;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilNotes;

  @NonNull
  public final TextInputLayout tilPriority;

  /**
   * The parameters are positional and many share a type: five are TextInputEditText and seven are
   * TextInputLayout. Swapping two of them in the call from bind still compiles but wires the wrong
   * views to fields, so keep this list and that call in the same order.
   */
  private ActivityRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSave,
      @NonNull FloatingActionButton btnScan, @NonNull TextInputEditText editCompany,
      @NonNull MyAppCompatEditText editCountry, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editMobNo, @NonNull TextInputEditText editName,
      @NonNull TextInputEditText editNotes, @NonNull MyAppCompatEditText editPriority,
      @NonNull AppCompatTextView labelCreatedBy, @NonNull LinearLayout layoutCreatedBy,
      @NonNull RelativeLayout layoutFooter, @NonNull LinearLayout layoutProdInterest,
      @NonNull NestedScrollView nestedScroll, @NonNull RecyclerView rvLeads,
      @NonNull AppCompatTextView textCreatedBy, @NonNull TextInputLayout tilCompany,
      @NonNull TextInputLayout tilCountry, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilMobNo, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilNotes, @NonNull TextInputLayout tilPriority) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnScan = btnScan;
    this.editCompany = editCompany;
    this.editCountry = editCountry;
    this.editEmail = editEmail;
    this.editMobNo = editMobNo;
    this.editName = editName;
    this.editNotes = editNotes;
    this.editPriority = editPriority;
    this.labelCreatedBy = labelCreatedBy;
    this.layoutCreatedBy = layoutCreatedBy;
    this.layoutFooter = layoutFooter;
    this.layoutProdInterest = layoutProdInterest;
    this.nestedScroll = nestedScroll;
    this.rvLeads = rvLeads;
    this.textCreatedBy = textCreatedBy;
    this.tilCompany = tilCompany;
    this.tilCountry = tilCountry;
    this.tilEmail = tilEmail;
    this.tilMobNo = tilMobNo;
    this.tilName = tilName;
    this.tilNotes = tilNotes;
    this.tilPriority = tilPriority;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, which is the same view the inflate
    // overloads produced.
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view comes back instead of the parent, because
    // bind needs it as its root. Attaching is done by hand after this.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, so attaching needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Most ids come from com.dalnobex.aeedc022019.R. Six come from com.dalnobex.event.R:
      // label_created_by, til_company, til_mob_no, til_name, til_notes and til_priority. Each id
      // is resolved from the class written on its line.
      id = com.dalnobex.aeedc022019.R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.btn_scan;
      FloatingActionButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_company;
      TextInputEditText editCompany = ViewBindings.findChildViewById(rootView, id);
      if (editCompany == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_country;
      MyAppCompatEditText editCountry = ViewBindings.findChildViewById(rootView, id);
      if (editCountry == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_mob_no;
      TextInputEditText editMobNo = ViewBindings.findChildViewById(rootView, id);
      if (editMobNo == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_name;
      TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_notes;
      TextInputEditText editNotes = ViewBindings.findChildViewById(rootView, id);
      if (editNotes == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_priority;
      MyAppCompatEditText editPriority = ViewBindings.findChildViewById(rootView, id);
      if (editPriority == null) {
        break missingId;
      }

      id = R.id.label_created_by;
      AppCompatTextView labelCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (labelCreatedBy == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_created_by;
      LinearLayout layoutCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreatedBy == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_footer;
      RelativeLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_prod_interest;
      LinearLayout layoutProdInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutProdInterest == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.rv_leads;
      RecyclerView rvLeads = ViewBindings.findChildViewById(rootView, id);
      if (rvLeads == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_created_by;
      AppCompatTextView textCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (textCreatedBy == null) {
        break missingId;
      }

      id = R.id.til_company;
      TextInputLayout tilCompany = ViewBindings.findChildViewById(rootView, id);
      if (tilCompany == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.til_country;
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_mob_no;
      TextInputLayout tilMobNo = ViewBindings.findChildViewById(rootView, id);
      if (tilMobNo == null) {
        break missingId;
      }

      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_notes;
      TextInputLayout tilNotes = ViewBindings.findChildViewById(rootView, id);
      if (tilNotes == null) {
        break missingId;
      }

      id = R.id.til_priority;
      TextInputLayout tilPriority = ViewBindings.findChildViewById(rootView, id);
      if (tilPriority == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      // Argument order must match the constructor's parameters.
      return new ActivityRegistrationBinding((ConstraintLayout) rootView, btnCancel, btnSave,
          btnScan, editCompany, editCountry, editEmail, editMobNo, editName, editNotes,
          editPriority, labelCreatedBy, layoutCreatedBy, layoutFooter, layoutProdInterest,
          nestedScroll, rvLeads, textCreatedBy, tilCompany, tilCountry, tilEmail, tilMobNo, tilName,
          tilNotes, tilPriority);
    }
    // For example, if rv_leads is the one missing, the fifteen lookups before it succeed and the
    // message ends in id/rv_leads. The eight lookups after it never run, so a later missing view
    // is reported only once this one is found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
