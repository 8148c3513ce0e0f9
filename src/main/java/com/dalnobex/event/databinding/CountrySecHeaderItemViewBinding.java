/*
 * Binds a country section header. inflate creates country_sec_header_item_view, and bind finds the
 * flag image and two text views by id, then hands them to the constructor with the LinearLayout
 * root. Only the three-argument inflate is defined, so every caller provides the parent and the
 * attach flag.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/**
 * Binding for country_sec_header_item_view: a country section's flag, name and count.
 */
public final class CountrySecHeaderItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgFlag;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textCount;

  private CountrySecHeaderItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgFlag, @NonNull AppCompatTextView textTitle,
      @NonNull AppCompatTextView textCount) {
    this.rootView = rootView;
    this.imgFlag = imgFlag;
    this.textTitle = textTitle;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySecHeaderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the flag, so the returned
    // root is the header and not the parent.
    View root = inflater.inflate(R.layout.country_sec_header_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySecHeaderItemViewBinding bind(@NonNull View rootView) {
    // The arguments go in constructor order: flag, title, count. textTitle and textCount share a
    // type, so swapping them would still compile.
    return new CountrySecHeaderItemViewBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.img_flag), rootView.findViewById(R.id.text_title),
        rootView.findViewById(R.id.text_count));
  }
}
