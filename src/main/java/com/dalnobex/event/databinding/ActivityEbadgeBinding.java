/*
 * Exposes the e-badge screen's views at the top level even though they live in an included layout.
 * bind takes the root FrameLayout and binds its first child as an EbadgeBottomSheetFullNewBinding.
 * The constructor then copies each of that binding's fields into a field of the same name here.
 * Callers reach the barcode, QR code, progress squares and text views without going through the
 * inner binding, and the inner binding itself is not kept. The only lookup this class does on its
 * own is by child position, not by id.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.squareprogressbar.SquareProgressView;

/**
 * Binding for activity_ebadge: the e-badge screen, a frame around the included
 * ebadge_bottom_sheet_full_new, whose views it exposes.
 */
public final class ActivityEbadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView barcode;

  @NonNull
  public final AppCompatImageView barcodeNew;

  @NonNull
  public final AppCompatImageView btnIvClose;

  @NonNull
  public final AppCompatImageButton btnLeft;

  @NonNull
  public final AppCompatImageButton btnRight;

  @NonNull
  public final AppCompatButton btnViewDtcmCode;

  @NonNull
  public final CardView cardQrcode;

  @NonNull
  public final CardView cardbackground;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout imagesLayout;

  @NonNull
  public final AppCompatImageView imgEventLogo;

  /**
   * Both overlays are nested bindings for their own included layouts. Like every other field, they
   * are copied by reference from the inner binding.
   */
  @NonNull
  public final RefreshQrCodeBinding overlayInclude;

  @NonNull
  public final RefreshBarCodeBinding overlayIncludeBarCode;

  @NonNull
  public final AppCompatImageView qrcode;

  @NonNull
  public final SquareProgressView squareProgressBar;

  @NonNull
  public final SquareProgressView squareProgressBarCode;

  @NonNull
  public final Group titleGroup;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtFullName;

  @NonNull
  public final TextView txtPersonaType;

  @NonNull
  public final TextView txtViewCountry;

  @NonNull
  public final AppCompatTextView txtViewSeparator;

  /**
   * Takes the inner binding rather than the single views, so this field list has to stay in step
   * with that binding's fields. A field renamed or removed there no longer compiles here.
   */
  private ActivityEbadgeBinding(@NonNull FrameLayout rootView,
      @NonNull EbadgeBottomSheetFullNewBinding badge) {
    this.rootView = rootView;
    this.barcode = badge.barcode;
    this.barcodeNew = badge.barcodeNew;
    this.btnIvClose = badge.btnIvClose;
    this.btnLeft = badge.btnLeft;
    this.btnRight = badge.btnRight;
    this.btnViewDtcmCode = badge.btnViewDtcmCode;
    this.cardQrcode = badge.cardQrcode;
    this.cardbackground = badge.cardbackground;
    this.horizontalScrollView = badge.horizontalScrollView;
    this.imagesLayout = badge.imagesLayout;
    this.imgEventLogo = badge.imgEventLogo;
    this.overlayInclude = badge.overlayInclude;
    this.overlayIncludeBarCode = badge.overlayIncludeBarCode;
    this.qrcode = badge.qrcode;
    this.squareProgressBar = badge.squareProgressBar;
    this.squareProgressBarCode = badge.squareProgressBarCode;
    this.titleGroup = badge.titleGroup;
    this.txtCompanyName = badge.txtCompanyName;
    this.txtFullName = badge.txtFullName;
    this.txtPersonaType = badge.txtPersonaType;
    this.txtViewCountry = badge.txtViewCountry;
    this.txtViewSeparator = badge.txtViewSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEbadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout params here. Attaching happens
    // below, so the view returned is the frame and not the parent.
    View root = inflater.inflate(R.layout.activity_ebadge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbadgeBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a FrameLayout.
    FrameLayout frame = (FrameLayout) rootView;
    // getChildAt(0) picks the included layout by position, so the badge layout must stay the
    // frame's first child. Any view inserted before it would be handed to the inner bind instead.
    return new ActivityEbadgeBinding(frame,
        EbadgeBottomSheetFullNewBinding.bind(frame.getChildAt(0)));
  }
}
