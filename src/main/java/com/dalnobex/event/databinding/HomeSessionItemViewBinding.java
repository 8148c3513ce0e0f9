/*
 * Wraps one home-screen session row: an outer LinearLayout, an inner session container, and title,
 * date, time and live-status text. Both inflate overloads end in bind, which looks up the six
 * children in a fixed order and throws on the first one absent, so the error names only that id.
 * The binding holds direct references, letting callers set text without further lookups.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for home_session_item_view. */
public final class HomeSessionItemViewBinding implements ViewBinding {
  /**
   * The layout root as passed to bind; getRoot returns this exact instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sessionItemView;

  @NonNull
  public final LinearLayout sessionContainer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView infoDate;

  @NonNull
  public final TextView infoTime;

  @NonNull
  public final TextView txtLiveStatus;

  private HomeSessionItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sessionItemView, @NonNull LinearLayout sessionContainer, @NonNull TextView textTitle, @NonNull TextView infoDate, @NonNull TextView infoTime, @NonNull TextView txtLiveStatus) {
    this.rootView = rootView;
    this.sessionItemView = sessionItemView;
    this.sessionContainer = sessionContainer;
    this.textTitle = textTitle;
    this.infoDate = infoDate;
    this.infoTime = infoTime;
    this.txtLiveStatus = txtLiveStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSessionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSessionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the returned view is the row, as bind's cast needs; a parent still
    // lends its layout params.
    View root = inflater.inflate(R.layout.home_session_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSessionItemViewBinding bind(@NonNull View rootView) {
    // findViewById also tests the root itself, so this id may match rootView when the root carries
    // it.
    LinearLayout sessionItemView = rootView.findViewById(R.id.session_item_view);
    if (sessionItemView == null) {
      throw new NullPointerException("Missing required view with ID: session_item_view");
    }
    LinearLayout sessionContainer = rootView.findViewById(R.id.session_container);
    if (sessionContainer == null) {
      throw new NullPointerException("Missing required view with ID: session_container");
    }
    TextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    TextView infoDate = rootView.findViewById(R.id.info_date);
    if (infoDate == null) {
      throw new NullPointerException("Missing required view with ID: info_date");
    }
    TextView infoTime = rootView.findViewById(R.id.info_time);
    if (infoTime == null) {
      throw new NullPointerException("Missing required view with ID: info_time");
    }
    TextView txtLiveStatus = rootView.findViewById(R.id.txt_live_status);
    if (txtLiveStatus == null) {
      throw new NullPointerException("Missing required view with ID: txt_live_status");
    }
    // The root must be a LinearLayout; otherwise ClassCastException is thrown after all lookups
    // have passed.
    return new HomeSessionItemViewBinding((LinearLayout) rootView, sessionItemView, sessionContainer, textTitle, infoDate, infoTime, txtLiveStatus);
  }
}
