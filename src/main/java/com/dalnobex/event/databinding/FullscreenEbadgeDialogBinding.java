/*
 * Binds the full-screen e-badge dialog layout, giving typed access to its FrameLayout root and
 * close button. inflate delegates to bind, which looks the button up with ViewBindings and turns a
 * missing view into an exception naming the resource.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;

/**
 * Binding for fullscreen_ebadge_dialog: a full-screen FrameLayout root with its close button.
 */
public final class FullscreenEbadgeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnIvClose;

  private FullscreenEbadgeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnIvClose) {
    this.rootView = rootView;
    this.btnIvClose = btnIvClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenEbadgeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenEbadgeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fullscreen_ebadge_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenEbadgeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: breaking out skips the return and falls through to the error path, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.btnIvClose;
      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root view itself.
      AppCompatImageView btnIvClose = ViewBindings.findChildViewById(rootView, id);
      if (btnIvClose == null) {
        break missingId;
      }

      return new FullscreenEbadgeDialogBinding((FrameLayout) rootView, btnIvClose);
    }
    // getResourceName gives the full package:type/name form of the id, so the message identifies
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
