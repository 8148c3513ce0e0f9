/*
 * Inflates the voting answers layout and wraps its root; since no child is looked up, nothing here
 * can fail for a missing id, and inflate constructs the holder directly without a bind step.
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

/**
 * The screen looks its views up itself, so only the ConstraintLayout root is held.
 */
public final class FragmentVotingAnswersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentVotingAnswersBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVotingAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own view for the cast below.
    View root = inflater.inflate(R.layout.fragment_voting_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a ConstraintLayout or this cast throws ClassCastException.
    return new FragmentVotingAnswersBinding((ConstraintLayout) root);
  }
}
