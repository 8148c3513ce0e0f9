/*
 * Turns the ebadge_bottom_sheet_full_new layout into an object with typed references to its views,
 * including two nested bindings for included overlay layouts. The inflate methods build the tree
 * without attaching it through the inflater, optionally add it to the parent, and pass it to bind.
 * bind looks up each required child by ID in a fixed order and throws with the name of the first
 * missing one. Otherwise it constructs the binding and then fills eight optional fields through
 * plain lookups that may leave them null. The root view is stored both as rootView and as
 * coordinatorLayout.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnobex.event.R;
import com.dalnobex.event.utils.squareprogressbar.SquareProgressView;

/**
 * Callers reach views through the public fields. The final ones are set once in the constructor,
 * while the eight non-final ones are assigned by bind after construction and can be reassigned by
 * anyone holding the binding.
 */
public final class EbadgeBottomSheetFullNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addToGoogleWallet;

  @NonNull
  public final AppCompatImageView barcode;

  @NonNull
  public final AppCompatImageView barcodeNew;

  @NonNull
  public final Barrier barrierCode;

  @NonNull
  public final AppCompatImageView btnIvClose;

  @NonNull
  public final AppCompatImageButton btnLeft;

  @NonNull
  public final AppCompatImageButton btnRight;

  @NonNull
  public final AppCompatButton btnViewDtcmCode;

  @NonNull
  public final AppCompatImageButton btnViewDtcmCodeIcon;

  @NonNull
  public final CardView cardBarCode;

  @NonNull
  public final CardView cardQrcode;

  @NonNull
  public final CardView cardbackground;

  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout ebadgeBackground;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final AppCompatImageView icHonourImage;

  @NonNull
  public final LinearLayout imagesLayout;

  @NonNull
  public final AppCompatImageView imgEventLogo;

  @NonNull
  public final AppCompatImageView imgEventLogoSplit;

  @NonNull
  public final AppCompatImageView imgIndexLogo;

  @NonNull
  public final TextView lblOrganisedBy;

  @NonNull
  public final LinearLayout linearTopLogosFull;

  @NonNull
  public final LinearLayout linearTopLogosSplit;

  /**
   * Holds the nested binding built from the view found under overlay_include, not that view
   * itself, so its inner views are reached through this object.
   */
  @NonNull
  public final RefreshQrCodeBinding overlayInclude;

  /**
   * Works like overlayInclude, for the view found under overlay_include_bar_code.
   */
  @NonNull
  public final RefreshBarCodeBinding overlayIncludeBarCode;

  @NonNull
  public final AppCompatImageView qrcode;

  // The views of the DTCM code and the second bar code, looked up after the others.
  public LinearLayout llMain;

  /**
   * Like llMain, this field and the other non-final fields are left null when the layout has no
   * view with the matching ID, so each use needs a null check.
   */
  public HorizontalScrollView horizontalScrollViewDtcm;

  public AppCompatTextView txtBarcode;

  public AppCompatTextView txtBarcodeNew;

  public AppCompatTextView txtBarcodeNew2;

  public AppCompatTextView txtDtcm;

  public AppCompatTextView dtcmCode;

  /**
   * Unlike squareProgressBar and squareProgressBarCode below, this progress view is optional and
   * may be null.
   */
  public SquareProgressView squareProgressBarCodeNew;

  /**
   * Required: bind throws if square_progress_bar is absent, so this field is never null.
   */
  @NonNull
  public final SquareProgressView squareProgressBar;

  @NonNull
  public final SquareProgressView squareProgressBarCode;

  @NonNull
  public final Group titleGroup;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView txtClickQrCode;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtFullName;

  @NonNull
  public final TextView txtPersonaType;

  @NonNull
  public final TextView txtViewCatalogName;

  @NonNull
  public final TextView txtViewCountry;

  @NonNull
  public final AppCompatTextView txtViewSeparator;

  /**
   * Receives the views in the order bind collects them. The optional fields are not parameters, so
   * an instance built here has them null until bind assigns them.
   */
  private EbadgeBottomSheetFullNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addToGoogleWallet, @NonNull AppCompatImageView barcode,
      @NonNull AppCompatImageView barcodeNew, @NonNull Barrier barrierCode,
      @NonNull AppCompatImageView btnIvClose, @NonNull AppCompatImageButton btnLeft,
      @NonNull AppCompatImageButton btnRight, @NonNull AppCompatButton btnViewDtcmCode,
      @NonNull AppCompatImageButton btnViewDtcmCodeIcon, @NonNull CardView cardBarCode,
      @NonNull CardView cardQrcode, @NonNull CardView cardbackground,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull View divider,
      @NonNull ConstraintLayout ebadgeBackground, @NonNull Guideline guideline,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull AppCompatImageView icHonourImage,
      @NonNull LinearLayout imagesLayout, @NonNull AppCompatImageView imgEventLogo,
      @NonNull AppCompatImageView imgEventLogoSplit, @NonNull AppCompatImageView imgIndexLogo,
      @NonNull TextView lblOrganisedBy, @NonNull LinearLayout linearTopLogosFull,
      @NonNull LinearLayout linearTopLogosSplit, @NonNull RefreshQrCodeBinding overlayInclude,
      @NonNull RefreshBarCodeBinding overlayIncludeBarCode, @NonNull AppCompatImageView qrcode,
      @NonNull SquareProgressView squareProgressBar,
      @NonNull SquareProgressView squareProgressBarCode, @NonNull Group titleGroup,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView txtClickQrCode,
      @NonNull TextView txtCompanyName, @NonNull TextView txtFullName,
      @NonNull TextView txtPersonaType, @NonNull TextView txtViewCatalogName,
      @NonNull TextView txtViewCountry, @NonNull AppCompatTextView txtViewSeparator) {
    this.rootView = rootView;
    this.addToGoogleWallet = addToGoogleWallet;
    this.barcode = barcode;
    this.barcodeNew = barcodeNew;
    this.barrierCode = barrierCode;
    this.btnIvClose = btnIvClose;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnViewDtcmCode = btnViewDtcmCode;
    this.btnViewDtcmCodeIcon = btnViewDtcmCodeIcon;
    this.cardBarCode = cardBarCode;
    this.cardQrcode = cardQrcode;
    this.cardbackground = cardbackground;
    this.coordinatorLayout = coordinatorLayout;
    this.divider = divider;
    this.ebadgeBackground = ebadgeBackground;
    this.guideline = guideline;
    this.horizontalScrollView = horizontalScrollView;
    this.icHonourImage = icHonourImage;
    this.imagesLayout = imagesLayout;
    this.imgEventLogo = imgEventLogo;
    this.imgEventLogoSplit = imgEventLogoSplit;
    this.imgIndexLogo = imgIndexLogo;
    this.lblOrganisedBy = lblOrganisedBy;
    this.linearTopLogosFull = linearTopLogosFull;
    this.linearTopLogosSplit = linearTopLogosSplit;
    this.overlayInclude = overlayInclude;
    this.overlayIncludeBarCode = overlayIncludeBarCode;
    this.qrcode = qrcode;
    this.squareProgressBar = squareProgressBar;
    this.squareProgressBarCode = squareProgressBarCode;
    this.titleGroup = titleGroup;
    this.titleLayout = titleLayout;
    this.txtClickQrCode = txtClickQrCode;
    this.txtCompanyName = txtCompanyName;
    this.txtFullName = txtFullName;
    this.txtPersonaType = txtPersonaType;
    this.txtViewCatalogName = txtViewCatalogName;
    this.txtViewCountry = txtViewCountry;
    this.txtViewSeparator = txtViewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout as coordinatorLayout, because bind passes the root for
    // both.
    return rootView;
  }

  @NonNull
  public static EbadgeBottomSheetFullNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root of the XML are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbadgeBottomSheetFullNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater create layout params that fit the parent
    // without attaching the view; attaching is done by hand next. With attachToParent true and a
    // null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ebadge_bottom_sheet_full_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the inflated root of this layout. Each required child is looked up in
   * turn, and the constructor runs only once all of them are found.
   */
  @NonNull
  public static EbadgeBottomSheetFullNewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block leaving id set to the ID that failed, so
    // the error reports the first missing view in lookup order. For example, if barcode is found
    // but barcode_new is not, the message names barcode_new and nothing after it is looked up.
    missingId: {
      id = R.id.add_to_google_wallet;
      FrameLayout addToGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (addToGoogleWallet == null) {
        break missingId;
      }

      id = R.id.barcode;
      AppCompatImageView barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.barcode_new;
      AppCompatImageView barcodeNew = ViewBindings.findChildViewById(rootView, id);
      if (barcodeNew == null) {
        break missingId;
      }

      id = R.id.barrier_code;
      Barrier barrierCode = ViewBindings.findChildViewById(rootView, id);
      if (barrierCode == null) {
        break missingId;
      }

      id = R.id.btnIvClose;
      AppCompatImageView btnIvClose = ViewBindings.findChildViewById(rootView, id);
      if (btnIvClose == null) {
        break missingId;
      }

      id = R.id.btn_left;
      AppCompatImageButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      AppCompatImageButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnViewDtcmCode;
      AppCompatButton btnViewDtcmCode = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDtcmCode == null) {
        break missingId;
      }

      id = R.id.btnViewDtcmCodeIcon;
      AppCompatImageButton btnViewDtcmCodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDtcmCodeIcon == null) {
        break missingId;
      }

      id = R.id.card_bar_code;
      CardView cardBarCode = ViewBindings.findChildViewById(rootView, id);
      if (cardBarCode == null) {
        break missingId;
      }

      // card_qrcode, divider and txtFullName take their IDs from com.dalnobex.aeedc022019.R, while
      // the other lookups use com.dalnobex.event.R. Each lookup succeeds only if the inflated layout
      // carries the ID value from the class named at that step, so moving a view between the two
      // sets of IDs needs the matching change here.
      id = com.dalnobex.aeedc022019.R.id.card_qrcode;
      CardView cardQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cardQrcode == null) {
        break missingId;
      }

      id = R.id.cardbackground;
      CardView cardbackground = ViewBindings.findChildViewById(rootView, id);
      if (cardbackground == null) {
        break missingId;
      }

      // findChildViewById searches only the descendants of rootView, so the root is cast instead
      // of looked up. The cast throws ClassCastException when the root is not a ConstraintLayout,
      // and that can happen only after every earlier lookup has succeeded.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = com.dalnobex.aeedc022019.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ebadge_background;
      ConstraintLayout ebadgeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ebadgeBackground == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.icHonourImage;
      AppCompatImageView icHonourImage = ViewBindings.findChildViewById(rootView, id);
      if (icHonourImage == null) {
        break missingId;
      }

      id = R.id.images_layout;
      LinearLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.imgEventLogo;
      AppCompatImageView imgEventLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgEventLogo == null) {
        break missingId;
      }

      id = R.id.imgEventLogo_split;
      AppCompatImageView imgEventLogoSplit = ViewBindings.findChildViewById(rootView, id);
      if (imgEventLogoSplit == null) {
        break missingId;
      }

      id = R.id.imgIndexLogo;
      AppCompatImageView imgIndexLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgIndexLogo == null) {
        break missingId;
      }

      id = R.id.lblOrganisedBy;
      TextView lblOrganisedBy = ViewBindings.findChildViewById(rootView, id);
      if (lblOrganisedBy == null) {
        break missingId;
      }

      id = R.id.linearTopLogos_full;
      LinearLayout linearTopLogosFull = ViewBindings.findChildViewById(rootView, id);
      if (linearTopLogosFull == null) {
        break missingId;
      }

      id = R.id.linearTopLogos_split;
      LinearLayout linearTopLogosSplit = ViewBindings.findChildViewById(rootView, id);
      if (linearTopLogosSplit == null) {
        break missingId;
      }

      id = R.id.overlay_include;
      View overlayInclude = ViewBindings.findChildViewById(rootView, id);
      if (overlayInclude == null) {
        break missingId;
      }
      // Only the root of the included layout is found above. Its inner views are bound by
      // RefreshQrCodeBinding.bind, and the binding it returns is what this object keeps.
      RefreshQrCodeBinding binding_overlayInclude = RefreshQrCodeBinding.bind(overlayInclude);

      id = R.id.overlay_include_bar_code;
      View overlayIncludeBarCode = ViewBindings.findChildViewById(rootView, id);
      if (overlayIncludeBarCode == null) {
        break missingId;
      }
      // As with overlay_include, the found view goes to RefreshBarCodeBinding.bind and only the
      // resulting binding is kept.
      RefreshBarCodeBinding binding_overlayIncludeBarCode = RefreshBarCodeBinding.bind(overlayIncludeBarCode);

      id = R.id.qrcode;
      AppCompatImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.square_progress_bar;
      SquareProgressView squareProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (squareProgressBar == null) {
        break missingId;
      }

      id = R.id.square_progress_bar_code;
      SquareProgressView squareProgressBarCode = ViewBindings.findChildViewById(rootView, id);
      if (squareProgressBarCode == null) {
        break missingId;
      }

      id = R.id.title_group;
      Group titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.txtClickQrCode;
      TextView txtClickQrCode = ViewBindings.findChildViewById(rootView, id);
      if (txtClickQrCode == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      TextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txtFullName;
      TextView txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      id = R.id.txtPersonaType;
      TextView txtPersonaType = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonaType == null) {
        break missingId;
      }

      id = R.id.txtViewCatalogName;
      TextView txtViewCatalogName = ViewBindings.findChildViewById(rootView, id);
      if (txtViewCatalogName == null) {
        break missingId;
      }

      id = R.id.txtViewCountry;
      TextView txtViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtViewCountry == null) {
        break missingId;
      }

      id = R.id.txtViewSeparator;
      AppCompatTextView txtViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (txtViewSeparator == null) {
        break missingId;
      }

      // Every required view is non-null at this point. The binding is held in a local instead of
      // being returned at once so that the optional fields can be filled in before bind returns
      // it.
      EbadgeBottomSheetFullNewBinding binding = new EbadgeBottomSheetFullNewBinding((ConstraintLayout) rootView, addToGoogleWallet,
          barcode, barcodeNew, barrierCode, btnIvClose, btnLeft, btnRight, btnViewDtcmCode,
          btnViewDtcmCodeIcon, cardBarCode, cardQrcode, cardbackground, coordinatorLayout, divider,
          ebadgeBackground, guideline, horizontalScrollView, icHonourImage, imagesLayout,
          imgEventLogo, imgEventLogoSplit, imgIndexLogo, lblOrganisedBy, linearTopLogosFull,
          linearTopLogosSplit, binding_overlayInclude, binding_overlayIncludeBarCode, qrcode,
          squareProgressBar, squareProgressBarCode, titleGroup, titleLayout, txtClickQrCode,
          txtCompanyName, txtFullName, txtPersonaType, txtViewCatalogName, txtViewCountry,
          txtViewSeparator);
      // These eight lookups have no null check and never break out of the block, so a layout
      // lacking any of these IDs still yields a binding, with those fields null. All eight IDs
      // come from com.dalnobex.event.R.
      binding.llMain = ViewBindings.findChildViewById(rootView, R.id.ll_main);
      binding.horizontalScrollViewDtcm = ViewBindings.findChildViewById(rootView, R.id.horizontal_scroll_view_dtcm);
      binding.txtBarcode = ViewBindings.findChildViewById(rootView, R.id.txt_barcode);
      binding.txtBarcodeNew = ViewBindings.findChildViewById(rootView, R.id.txt_barcode_new);
      binding.txtBarcodeNew2 = ViewBindings.findChildViewById(rootView, R.id.txt_barcode_new2);
      binding.txtDtcm = ViewBindings.findChildViewById(rootView, R.id.txt_dtcm);
      binding.dtcmCode = ViewBindings.findChildViewById(rootView, R.id.dtcm_code);
      binding.squareProgressBarCodeNew = ViewBindings.findChildViewById(rootView, R.id.square_progress_bar_code_new);
      return binding;
    }
    // This is reached only through a break, with id holding the ID of the failed lookup.
    // getResourceName gives its package:type/entry form for the message, or throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as a NullPointerException carrying this message, never as a
    // binding with a null required field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
