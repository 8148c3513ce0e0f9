/*
 * Holds typed references to the views of the fragment_meeting_detail layout, whose root is cast to
 * a CoordinatorLayout. Instances come only from bind, or from inflate, which inflates the layout,
 * adds it to a parent when asked, then calls bind. bind looks up each required descendant by id in
 * a fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id, so a returned binding has every field set. The fields are final and set once in
 * the private constructor, so a binding keeps pointing at the same view objects for its whole
 * life.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dalnobex.event.R;
import com.dalnobex.event.custom.CardAgendaView;
import com.dalnobex.event.custom.CardEventInfoView;
import com.dalnobex.event.custom.CardMeetingButtonsView;
import com.dalnobex.event.custom.MyAppCompatEditText;
import com.dalnobex.event.custom.fab.FloatingTextButton;

/**
 * getRoot returns the CoordinatorLayout at the top of the inflated tree; every other field is a
 * descendant found in bind, except parentLayout, which is that root again.
 */
public final class FragmentMeetingDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to parentLayout, because bind passes the one cast root for
   * both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Barrier barrierAcceptReject;

  @NonNull
  public final CardMeetingButtonsView btnAccept;

  @NonNull
  public final CardMeetingButtonsView btnReject;

  @NonNull
  public final MyAppCompatEditText editComment;

  @NonNull
  public final FloatingTextButton fabJoinMeeting;

  @NonNull
  public final AppCompatImageView imgIcAgenda;

  @NonNull
  public final CardAgendaView layoutAddParticipants;

  @NonNull
  public final CardEventInfoView layoutDateTime;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final CardAgendaView layoutMeetingType;

  @NonNull
  public final AppCompatTextView lblActions;

  @NonNull
  public final AppCompatTextView lblParticipants;

  @NonNull
  public final AppCompatTextView lblRejection;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ConstraintLayout parent;

  /**
   * Not looked up by id: bind assigns the cast root here, so this and rootView are the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final ConstraintLayout reasonLayout;

  @NonNull
  public final AppCompatTextView textCourse;

  @NonNull
  public final AppCompatTextView textMeetingBetween;

  @NonNull
  public final AppCompatTextView textStatus;

  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final AppCompatTextView txtRoleInMeeting;

  @NonNull
  public final ConstraintLayout viewContactDetails;

  @NonNull
  public final View viewDateTime;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so bind is the only caller, and it passes each argument only after its lookup
   * returned non-null; the constructor itself stores them without checks.
   */
  private FragmentMeetingDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Barrier barrierAcceptReject, @NonNull CardMeetingButtonsView btnAccept,
      @NonNull CardMeetingButtonsView btnReject, @NonNull MyAppCompatEditText editComment,
      @NonNull FloatingTextButton fabJoinMeeting, @NonNull AppCompatImageView imgIcAgenda,
      @NonNull CardAgendaView layoutAddParticipants, @NonNull CardEventInfoView layoutDateTime,
      @NonNull ConstraintLayout layoutHeader, @NonNull CardAgendaView layoutMeetingType,
      @NonNull AppCompatTextView lblActions, @NonNull AppCompatTextView lblParticipants,
      @NonNull AppCompatTextView lblRejection, @NonNull NestedScrollView nestedScroll,
      @NonNull ConstraintLayout parent, @NonNull CoordinatorLayout parentLayout,
      @NonNull RecyclerView participantsRecyclerView, @NonNull ConstraintLayout reasonLayout,
      @NonNull AppCompatTextView textCourse, @NonNull AppCompatTextView textMeetingBetween,
      @NonNull AppCompatTextView textStatus, @NonNull TextInputLayout tilAddress,
      @NonNull AppCompatTextView txtRoleInMeeting, @NonNull ConstraintLayout viewContactDetails,
      @NonNull View viewDateTime, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.barrierAcceptReject = barrierAcceptReject;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.editComment = editComment;
    this.fabJoinMeeting = fabJoinMeeting;
    this.imgIcAgenda = imgIcAgenda;
    this.layoutAddParticipants = layoutAddParticipants;
    this.layoutDateTime = layoutDateTime;
    this.layoutHeader = layoutHeader;
    this.layoutMeetingType = layoutMeetingType;
    this.lblActions = lblActions;
    this.lblParticipants = lblParticipants;
    this.lblRejection = lblRejection;
    this.nestedScroll = nestedScroll;
    this.parent = parent;
    this.parentLayout = parentLayout;
    this.participantsRecyclerView = participantsRecyclerView;
    this.reasonLayout = reasonLayout;
    this.textCourse = textCourse;
    this.textMeetingBetween = textMeetingBetween;
    this.textStatus = textStatus;
    this.tilAddress = tilAddress;
    this.txtRoleInMeeting = txtRoleInMeeting;
    this.viewContactDetails = viewContactDetails;
    this.viewDateTime = viewDateTime;
    this.viewDivider = viewDivider;
  }

  /**
   * Narrows ViewBinding's return type, so callers get the CoordinatorLayout without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent LayoutInflater creates no layout
   * parameters for the root from its XML, so whichever container later adds the view decides them.
   */
  @NonNull
  public static FragmentMeetingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: with true the inflater would return parent instead of the
    // layout root, and bind must receive the layout root; parent here only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_meeting_detail, parent, false);
    // attachToParent true requires a non-null parent, otherwise the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingDetailBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its id can be reported.
    int id;
    // Each lookup stores its id before searching, so after a break id holds the one that failed;
    // lookups after it are never tried, so only the first missing view is reported.
    missingId: {
      id = R.id.barrier_accept_reject;
      // findChildViewById searches below rootView and returns null when nothing has the id; its
      // generic result is cast at this assignment, so a view of the wrong type with this id throws
      // ClassCastException rather than returning null.
      Barrier barrierAcceptReject = ViewBindings.findChildViewById(rootView, id);
      if (barrierAcceptReject == null) {
        break missingId;
      }

      // This id comes from com.dalnobex.aeedc022019.R rather than com.dalnobex.event.R. Whichever class
      // supplies it, the value must match an id inside this layout, or the lookup returns null.
      id = com.dalnobex.aeedc022019.R.id.btn_accept;
      CardMeetingButtonsView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      // Example: if btn_accept is found but btn_reject is not, id equals R.id.btn_reject at the
      // break and the exception names btn_reject.
      id = R.id.btn_reject;
      CardMeetingButtonsView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.edit_comment;
      MyAppCompatEditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.fab_join_meeting;
      FloatingTextButton fabJoinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (fabJoinMeeting == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_ic_agenda;
      AppCompatImageView imgIcAgenda = ViewBindings.findChildViewById(rootView, id);
      if (imgIcAgenda == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_add_participants;
      CardAgendaView layoutAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddParticipants == null) {
        break missingId;
      }

      id = R.id.layoutDateTime;
      CardEventInfoView layoutDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateTime == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_meeting_type;
      CardAgendaView layoutMeetingType = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeetingType == null) {
        break missingId;
      }

      id = R.id.lbl_actions;
      AppCompatTextView lblActions = ViewBindings.findChildViewById(rootView, id);
      if (lblActions == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.lbl_participants;
      AppCompatTextView lblParticipants = ViewBindings.findChildViewById(rootView, id);
      if (lblParticipants == null) {
        break missingId;
      }

      id = R.id.lbl_rejection;
      AppCompatTextView lblRejection = ViewBindings.findChildViewById(rootView, id);
      if (lblRejection == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      // A descendant called parent, distinct from both the root and the parent argument of
      // inflate.
      id = R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById only looks below
      // rootView; a root of any other type throws ClassCastException here, before the remaining
      // lookups run.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = com.dalnobex.aeedc022019.R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.reason_layout;
      ConstraintLayout reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_course;
      AppCompatTextView textCourse = ViewBindings.findChildViewById(rootView, id);
      if (textCourse == null) {
        break missingId;
      }

      id = R.id.text_meeting_between;
      AppCompatTextView textMeetingBetween = ViewBindings.findChildViewById(rootView, id);
      if (textMeetingBetween == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_status;
      AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.til_address;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.txt_role_in_meeting;
      AppCompatTextView txtRoleInMeeting = ViewBindings.findChildViewById(rootView, id);
      if (txtRoleInMeeting == null) {
        break missingId;
      }

      id = R.id.view_contact_details;
      ConstraintLayout viewContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewContactDetails == null) {
        break missingId;
      }

      id = R.id.view_date_time;
      View viewDateTime = ViewBindings.findChildViewById(rootView, id);
      if (viewDateTime == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; this cast of rootView repeats the one already
      // done for parentLayout.
      return new FragmentMeetingDetailBinding((CoordinatorLayout) rootView, barrierAcceptReject,
          btnAccept, btnReject, editComment, fabJoinMeeting, imgIcAgenda, layoutAddParticipants,
          layoutDateTime, layoutHeader, layoutMeetingType, lblActions, lblParticipants, lblRejection,
          nestedScroll, parent, parentLayout, participantsRecyclerView, reasonLayout, textCourse,
          textMeetingBetween, textStatus, tilAddress, txtRoleInMeeting, viewContactDetails,
          viewDateTime, viewDivider);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the missing
    // view by its resource name, not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so no partial binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
