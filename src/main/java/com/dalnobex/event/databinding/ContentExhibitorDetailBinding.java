/*
 * Holds typed references to the views of the content_exhibitor_detail layout so callers can reach
 * them without repeated id lookups. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated tree straight to bind.
 * bind walks the tree once, resolving ids in a fixed order, and either builds an instance holding
 * every reference or throws with the name of the first id it could not find. An instance keeps no
 * other state and never changes the views; it only hands back what bind captured.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.material.chip.ChipGroup;
import com.dalnobex.event.R;
import com.dalnobex.event.custom.CardWithButtonInfoView;
import com.dalnobex.event.utils.InteractiveNestedScrollView;
import com.dalnobex.event.utils.LollipopFixedWebView;
import com.dalnobex.event.utils.TextViewRichDrawable;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Every field is final and set once by the private constructor, so an instance is a fixed snapshot
 * of one inflated tree. Binding the same tree twice gives two instances that point at the same
 * view objects, so changes made through either one show in both.
 */
public final class ContentExhibitorDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot and also stored as nestedScroll, so both names reach one object.
   */
  @NonNull
  private final InteractiveNestedScrollView rootView;

  @NonNull
  public final RelativeLayout brandsLayout;

  @NonNull
  public final RelativeLayout brochuresLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout descLayout;

  @NonNull
  public final ConstraintLayout exhibitorVideoLayout;

  /**
   * The only nullable reference. bind looks it up without a null check, so callers must test it
   * before each use. bind checks every other field, so the rest are never null once an instance
   * exists.
   */
  @Nullable
  public final LinearLayout flagLayout;

  @NonNull
  public final ConstraintLayout frameImagebg;

  /**
   * Typed as plain View, so anything beyond View methods needs a cast. The same holds for view1,
   * view3, view5, viewAddToBag and viewMessage.
   */
  @NonNull
  public final View headerContainer;

  @NonNull
  public final LollipopFixedWebView iframWebView;

  @NonNull
  public final AppCompatImageButton imgBrochures;

  @NonNull
  public final AppCompatImageView imgExhibitor;

  @NonNull
  public final AppCompatImageButton imgFavoriteExhibitor;

  @NonNull
  public final AppCompatImageView imgFlag;

  @NonNull
  public final AppCompatImageView imgPlayIcon;

  /**
   * Typed as the custom CardWithButtonInfoView. textDescription has this type too, so both offer
   * only what that class defines.
   */
  @NonNull
  public final CardWithButtonInfoView layoutAddToBag;

  @NonNull
  public final RelativeLayout layoutBrandsList;

  @NonNull
  public final RelativeLayout layoutBrochureList;

  /**
   * One of four TextViewRichDrawable fields, with layoutLocation, layoutViewBrochures and
   * txtSendMessage. Each lookup casts to that class, so the view behind the id must be one.
   */
  @NonNull
  public final TextViewRichDrawable layoutDropBuisnessCard;

  @NonNull
  public final TextViewRichDrawable layoutLocation;

  @NonNull
  public final RelativeLayout layoutMembersList;

  @NonNull
  public final RelativeLayout layoutProductList;

  @NonNull
  public final TextViewRichDrawable layoutViewBrochures;

  @NonNull
  public final RelativeLayout membersLayout;

  /**
   * The same instance as the root. bind casts the root instead of searching for it.
   */
  @NonNull
  public final InteractiveNestedScrollView nestedScroll;

  @NonNull
  public final LinearLayout nestedScrollLayout;

  @NonNull
  public final RelativeLayout productsLayout;

  @NonNull
  public final ProgressBar progressBrands;

  @NonNull
  public final ProgressBar progressBrochures;

  @NonNull
  public final ProgressBar progressMembers;

  @NonNull
  public final ProgressBar progressProducts;

  /**
   * One of six RecyclerView fields, with the three suffixed ones, tagsRV and verifiedRV. This
   * class sets neither an adapter nor a layout manager on any of them, so that setup falls to the
   * caller or the layout XML.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewBrands;

  @NonNull
  public final RecyclerView recyclerViewBrochures;

  @NonNull
  public final RecyclerView recyclerViewMembers;

  /**
   * The tags section binds both this ChipGroup and tagsRV, and bind requires both ids to be
   * present even if a screen fills only one.
   */
  @NonNull
  public final ChipGroup tagsChipGroup;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final RecyclerView tagsRV;

  @NonNull
  public final AppCompatTextView textBrandsCaption;

  @NonNull
  public final AppCompatTextView textBrochuresCaption;

  @NonNull
  public final CardWithButtonInfoView textDescription;

  @NonNull
  public final AppCompatTextView textErrorMsg;

  @NonNull
  public final AppCompatTextView textErrorMsgBrands;

  @NonNull
  public final AppCompatTextView textErrorMsgBrochures;

  @NonNull
  public final AppCompatTextView textErrorMsgMembers;

  @NonNull
  public final AppCompatTextView textMembersCaption;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textProductCaption;

  @NonNull
  public final AppCompatTextView textVenue;

  @NonNull
  public final AppCompatTextView textViewAllBrands;

  @NonNull
  public final AppCompatTextView textViewAllBrochures;

  @NonNull
  public final AppCompatTextView textViewAllMembers;

  @NonNull
  public final AppCompatTextView textViewAllProducts;

  @NonNull
  public final AppCompatImageView thumbnailView;

  @NonNull
  public final AppCompatTextView txtFlag;

  @NonNull
  public final TextViewRichDrawable txtSendMessage;

  @NonNull
  public final RecyclerView verifiedRV;

  @NonNull
  public final View view1;

  @NonNull
  public final View view3;

  @NonNull
  public final View view5;

  @NonNull
  public final View viewAddToBag;

  @NonNull
  public final View viewMessage;

  /**
   * The two player views are only referenced here. This class does not initialise, observe a
   * lifecycle for, or release either one; callers own all of that.
   */
  @NonNull
  public final VimeoPlayerView vimeoPlayerView;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private ContentExhibitorDetailBinding(@NonNull InteractiveNestedScrollView rootView,
      @NonNull RelativeLayout brandsLayout, @NonNull RelativeLayout brochuresLayout,
      @NonNull CardView cardView, @NonNull ConstraintLayout descLayout,
      @NonNull ConstraintLayout exhibitorVideoLayout, @Nullable LinearLayout flagLayout,
      @NonNull ConstraintLayout frameImagebg, @NonNull View headerContainer,
      @NonNull LollipopFixedWebView iframWebView, @NonNull AppCompatImageButton imgBrochures,
      @NonNull AppCompatImageView imgExhibitor, @NonNull AppCompatImageButton imgFavoriteExhibitor,
      @NonNull AppCompatImageView imgFlag, @NonNull AppCompatImageView imgPlayIcon,
      @NonNull CardWithButtonInfoView layoutAddToBag, @NonNull RelativeLayout layoutBrandsList,
      @NonNull RelativeLayout layoutBrochureList,
      @NonNull TextViewRichDrawable layoutDropBuisnessCard,
      @NonNull TextViewRichDrawable layoutLocation, @NonNull RelativeLayout layoutMembersList,
      @NonNull RelativeLayout layoutProductList,
      @NonNull TextViewRichDrawable layoutViewBrochures, @NonNull RelativeLayout membersLayout,
      @NonNull InteractiveNestedScrollView nestedScroll,
      @NonNull LinearLayout nestedScrollLayout, @NonNull RelativeLayout productsLayout,
      @NonNull ProgressBar progressBrands, @NonNull ProgressBar progressBrochures,
      @NonNull ProgressBar progressMembers, @NonNull ProgressBar progressProducts,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewBrands,
      @NonNull RecyclerView recyclerViewBrochures, @NonNull RecyclerView recyclerViewMembers,
      @NonNull ChipGroup tagsChipGroup, @NonNull LinearLayout tagsLayout,
      @NonNull RecyclerView tagsRV, @NonNull AppCompatTextView textBrandsCaption,
      @NonNull AppCompatTextView textBrochuresCaption,
      @NonNull CardWithButtonInfoView textDescription, @NonNull AppCompatTextView textErrorMsg,
      @NonNull AppCompatTextView textErrorMsgBrands,
      @NonNull AppCompatTextView textErrorMsgBrochures,
      @NonNull AppCompatTextView textErrorMsgMembers, @NonNull AppCompatTextView textMembersCaption,
      @NonNull AppCompatTextView textName, @NonNull AppCompatTextView textProductCaption,
      @NonNull AppCompatTextView textVenue, @NonNull AppCompatTextView textViewAllBrands,
      @NonNull AppCompatTextView textViewAllBrochures,
      @NonNull AppCompatTextView textViewAllMembers,
      @NonNull AppCompatTextView textViewAllProducts, @NonNull AppCompatImageView thumbnailView,
      @NonNull AppCompatTextView txtFlag, @NonNull TextViewRichDrawable txtSendMessage,
      @NonNull RecyclerView verifiedRV, @NonNull View view1, @NonNull View view3,
      @NonNull View view5, @NonNull View viewAddToBag, @NonNull View viewMessage,
      @NonNull VimeoPlayerView vimeoPlayerView, @NonNull YouTubePlayerView youtubePlayerView) {
    // Stores each argument as given, with no checks. Because the constructor is private, only bind
    // calls it, and by then bind has rejected a null for every argument except flagLayout.
    this.rootView = rootView;
    this.brandsLayout = brandsLayout;
    this.brochuresLayout = brochuresLayout;
    this.cardView = cardView;
    this.descLayout = descLayout;
    this.exhibitorVideoLayout = exhibitorVideoLayout;
    this.flagLayout = flagLayout;
    this.frameImagebg = frameImagebg;
    this.headerContainer = headerContainer;
    this.iframWebView = iframWebView;
    this.imgBrochures = imgBrochures;
    this.imgExhibitor = imgExhibitor;
    this.imgFavoriteExhibitor = imgFavoriteExhibitor;
    this.imgFlag = imgFlag;
    this.imgPlayIcon = imgPlayIcon;
    this.layoutAddToBag = layoutAddToBag;
    this.layoutBrandsList = layoutBrandsList;
    this.layoutBrochureList = layoutBrochureList;
    this.layoutDropBuisnessCard = layoutDropBuisnessCard;
    this.layoutLocation = layoutLocation;
    this.layoutMembersList = layoutMembersList;
    this.layoutProductList = layoutProductList;
    this.layoutViewBrochures = layoutViewBrochures;
    this.membersLayout = membersLayout;
    this.nestedScroll = nestedScroll;
    this.nestedScrollLayout = nestedScrollLayout;
    this.productsLayout = productsLayout;
    this.progressBrands = progressBrands;
    this.progressBrochures = progressBrochures;
    this.progressMembers = progressMembers;
    this.progressProducts = progressProducts;
    this.recyclerView = recyclerView;
    this.recyclerViewBrands = recyclerViewBrands;
    this.recyclerViewBrochures = recyclerViewBrochures;
    this.recyclerViewMembers = recyclerViewMembers;
    this.tagsChipGroup = tagsChipGroup;
    this.tagsLayout = tagsLayout;
    this.tagsRV = tagsRV;
    this.textBrandsCaption = textBrandsCaption;
    this.textBrochuresCaption = textBrochuresCaption;
    this.textDescription = textDescription;
    this.textErrorMsg = textErrorMsg;
    this.textErrorMsgBrands = textErrorMsgBrands;
    this.textErrorMsgBrochures = textErrorMsgBrochures;
    this.textErrorMsgMembers = textErrorMsgMembers;
    this.textMembersCaption = textMembersCaption;
    this.textName = textName;
    this.textProductCaption = textProductCaption;
    this.textVenue = textVenue;
    this.textViewAllBrands = textViewAllBrands;
    this.textViewAllBrochures = textViewAllBrochures;
    this.textViewAllMembers = textViewAllMembers;
    this.textViewAllProducts = textViewAllProducts;
    this.thumbnailView = thumbnailView;
    this.txtFlag = txtFlag;
    this.txtSendMessage = txtSendMessage;
    this.verifiedRV = verifiedRV;
    this.view1 = view1;
    this.view3 = view3;
    this.view5 = view5;
    this.viewAddToBag = viewAddToBag;
    this.viewMessage = viewMessage;
    this.vimeoPlayerView = vimeoPlayerView;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * The covariant return type lets callers use InteractiveNestedScrollView methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public InteractiveNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentExhibitorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The inflated root gets no LayoutParams from a
    // parent, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExhibitorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. A non-null parent
    // then only supplies LayoutParams, and the call returns the inflated root instead of the
    // parent, which bind needs in order to search the right subtree.
    View root = inflater.inflate(R.layout.content_exhibitor_detail, parent, false);
    // The attach is done by hand after inflation. Passing true requires a non-null parent, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * The view passed in must be an InteractiveNestedScrollView, because bind casts it twice. A root
   * of another type that still holds all the ids fails with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static ContentExhibitorDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id set, so the error can name it.
    int id;
    // A labelled block: each break jumps straight to the code after the block, and success leaves
    // through the return inside it. The lines after the block therefore run only on failure, with
    // id holding the failing lookup.
    missingId: {
      // Ids here come from two resource classes, com.dalnobex.aeedc022019.R and com.dalnobex.event.R.
      // Each must name an id that appears in the inflated content_exhibitor_detail tree, or its
      // lookup returns null and bind() fails.
      id = com.dalnobex.aeedc022019.R.id.brands_layout;
      // findChildViewById searches the root's descendants and returns the first match. Its generic
      // result is cast to the declared local type, so an id that sits on a view of the wrong class
      // throws ClassCastException rather than returning null.
      RelativeLayout brandsLayout = ViewBindings.findChildViewById(rootView, id);
      if (brandsLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.brochures_layout;
      RelativeLayout brochuresLayout = ViewBindings.findChildViewById(rootView, id);
      if (brochuresLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // desc_layout resolves through com.dalnobex.event.R, while its neighbours use the other
      // class. The same is true of frame_imagebg, flagLayout, the brands, brochures and members
      // progress bars, captions, error texts and view-all texts, and text_venue.
      id = R.id.desc_layout;
      ConstraintLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.exhibitor_video_layout;
      ConstraintLayout exhibitorVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (exhibitorVideoLayout == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      LinearLayout flagLayout = ViewBindings.findChildViewById(rootView, R.id.flagLayout);

      // id is reassigned before every required lookup. The optional flagLayout lookup above never
      // touches id, so it can never be the one named in an error.
      id = R.id.frame_imagebg;
      ConstraintLayout frameImagebg = ViewBindings.findChildViewById(rootView, id);
      if (frameImagebg == null) {
        break missingId;
      }

      // Looked up as plain View, so a view of any class carrying this id passes.
      id = com.dalnobex.aeedc022019.R.id.header_container;
      View headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.iframWebView;
      LollipopFixedWebView iframWebView = ViewBindings.findChildViewById(rootView, id);
      if (iframWebView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.imgBrochures;
      AppCompatImageButton imgBrochures = ViewBindings.findChildViewById(rootView, id);
      if (imgBrochures == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_exhibitor;
      AppCompatImageView imgExhibitor = ViewBindings.findChildViewById(rootView, id);
      if (imgExhibitor == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.imgFavoriteExhibitor;
      AppCompatImageButton imgFavoriteExhibitor = ViewBindings.findChildViewById(rootView, id);
      if (imgFavoriteExhibitor == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_flag;
      AppCompatImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.img_play_icon;
      AppCompatImageView imgPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layoutAddToBag;
      CardWithButtonInfoView layoutAddToBag = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddToBag == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_brands_list;
      RelativeLayout layoutBrandsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrandsList == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_brochure_list;
      RelativeLayout layoutBrochureList = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrochureList == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_drop_buisness_card;
      TextViewRichDrawable layoutDropBuisnessCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropBuisnessCard == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_location;
      TextViewRichDrawable layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_members_list;
      RelativeLayout layoutMembersList = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembersList == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_product_list;
      RelativeLayout layoutProductList = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductList == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.layout_view_brochures;
      TextViewRichDrawable layoutViewBrochures = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewBrochures == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.members_layout;
      RelativeLayout membersLayout = ViewBindings.findChildViewById(rootView, id);
      if (membersLayout == null) {
        break missingId;
      }

      // The root itself is not searched, because findChildViewById looks only below it, so the
      // root is cast and reused. The cast sits partway through the sequence, so a root of the
      // wrong type throws here only after the earlier lookups have succeeded.
      InteractiveNestedScrollView nestedScroll = (InteractiveNestedScrollView) rootView;

      id = com.dalnobex.aeedc022019.R.id.nested_scroll_layout;
      LinearLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.products_layout;
      RelativeLayout productsLayout = ViewBindings.findChildViewById(rootView, id);
      if (productsLayout == null) {
        break missingId;
      }

      // The brands, brochures and members progress bars use com.dalnobex.event.R.
      // progress_products below uses com.dalnobex.aeedc022019.R.
      id = R.id.progress_brands;
      ProgressBar progressBrands = ViewBindings.findChildViewById(rootView, id);
      if (progressBrands == null) {
        break missingId;
      }

      id = R.id.progress_brochures;
      ProgressBar progressBrochures = ViewBindings.findChildViewById(rootView, id);
      if (progressBrochures == null) {
        break missingId;
      }

      id = R.id.progress_members;
      ProgressBar progressMembers = ViewBindings.findChildViewById(rootView, id);
      if (progressMembers == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.progress_products;
      ProgressBar progressProducts = ViewBindings.findChildViewById(rootView, id);
      if (progressProducts == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view_brands;
      RecyclerView recyclerViewBrands = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBrands == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view_brochures;
      RecyclerView recyclerViewBrochures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBrochures == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.recycler_view_members;
      RecyclerView recyclerViewMembers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMembers == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.tagsChipGroup;
      ChipGroup tagsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagsChipGroup == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.tagsLayout;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.tagsRV;
      RecyclerView tagsRV = ViewBindings.findChildViewById(rootView, id);
      if (tagsRV == null) {
        break missingId;
      }

      id = R.id.text_brands_caption;
      AppCompatTextView textBrandsCaption = ViewBindings.findChildViewById(rootView, id);
      if (textBrandsCaption == null) {
        break missingId;
      }

      id = R.id.text_brochures_caption;
      AppCompatTextView textBrochuresCaption = ViewBindings.findChildViewById(rootView, id);
      if (textBrochuresCaption == null) {
        break missingId;
      }

      // Bound as CardWithButtonInfoView, so the view behind text_description must be of that
      // class, or the implied cast throws.
      id = com.dalnobex.aeedc022019.R.id.text_description;
      CardWithButtonInfoView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_error_msg;
      AppCompatTextView textErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsg == null) {
        break missingId;
      }

      // The brands, brochures and members error texts come from com.dalnobex.event.R. The
      // unsuffixed text_error_msg above comes from the other class.
      id = R.id.text_error_msg_brands;
      AppCompatTextView textErrorMsgBrands = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsgBrands == null) {
        break missingId;
      }

      id = R.id.text_error_msg_brochures;
      AppCompatTextView textErrorMsgBrochures = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsgBrochures == null) {
        break missingId;
      }

      id = R.id.text_error_msg_members;
      AppCompatTextView textErrorMsgMembers = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMsgMembers == null) {
        break missingId;
      }

      id = R.id.text_members_caption;
      AppCompatTextView textMembersCaption = ViewBindings.findChildViewById(rootView, id);
      if (textMembersCaption == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_name;
      AppCompatTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_product_caption;
      AppCompatTextView textProductCaption = ViewBindings.findChildViewById(rootView, id);
      if (textProductCaption == null) {
        break missingId;
      }

      id = R.id.text_venue;
      AppCompatTextView textVenue = ViewBindings.findChildViewById(rootView, id);
      if (textVenue == null) {
        break missingId;
      }

      id = R.id.text_view_all_brands;
      AppCompatTextView textViewAllBrands = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllBrands == null) {
        break missingId;
      }

      id = R.id.text_view_all_brochures;
      AppCompatTextView textViewAllBrochures = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllBrochures == null) {
        break missingId;
      }

      id = R.id.text_view_all_members;
      AppCompatTextView textViewAllMembers = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllMembers == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.text_view_all_products;
      AppCompatTextView textViewAllProducts = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllProducts == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.thumbnailView;
      AppCompatImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txt_flag;
      AppCompatTextView txtFlag = ViewBindings.findChildViewById(rootView, id);
      if (txtFlag == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.txt_send_message;
      TextViewRichDrawable txtSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSendMessage == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.verifiedRV;
      RecyclerView verifiedRV = ViewBindings.findChildViewById(rootView, id);
      if (verifiedRV == null) {
        break missingId;
      }

      // view1, view3 and view5 are looked up as plain View. Only the id has to exist, and any view
      // class satisfies the lookup.
      id = com.dalnobex.aeedc022019.R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.viewAddToBag;
      View viewAddToBag = ViewBindings.findChildViewById(rootView, id);
      if (viewAddToBag == null) {
        break missingId;
      }

      id = com.dalnobex.aeedc022019.R.id.viewMessage;
      View viewMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewMessage == null) {
        break missingId;
      }

      // Both player views are required. A layout without either id makes bind throw, even if a
      // screen never plays video.
      id = com.dalnobex.aeedc022019.R.id.vimeoPlayerView;
      VimeoPlayerView vimeoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (vimeoPlayerView == null) {
        break missingId;
      }

      // The last required lookup. Reaching the return below means every non-optional view was
      // found.
      id = com.dalnobex.aeedc022019.R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The root is cast again here and passed both as rootView and through nestedScroll, so
      // getRoot() and nestedScroll return the same object. The argument order must match the
      // constructor's parameter list exactly. Many neighbours share a type, such as the
      // RelativeLayouts and AppCompatTextViews, so a swap would still compile and bind the wrong
      // view to a field.
      return new ContentExhibitorDetailBinding((InteractiveNestedScrollView) rootView, brandsLayout,
          brochuresLayout, cardView, descLayout, exhibitorVideoLayout, flagLayout, frameImagebg,
          headerContainer, iframWebView, imgBrochures, imgExhibitor, imgFavoriteExhibitor, imgFlag,
          imgPlayIcon, layoutAddToBag, layoutBrandsList, layoutBrochureList,
          layoutDropBuisnessCard, layoutLocation, layoutMembersList, layoutProductList,
          layoutViewBrochures, membersLayout, nestedScroll, nestedScrollLayout, productsLayout,
          progressBrands, progressBrochures, progressMembers, progressProducts, recyclerView,
          recyclerViewBrands, recyclerViewBrochures, recyclerViewMembers, tagsChipGroup, tagsLayout,
          tagsRV, textBrandsCaption, textBrochuresCaption, textDescription, textErrorMsg,
          textErrorMsgBrands, textErrorMsgBrochures, textErrorMsgMembers, textMembersCaption,
          textName, textProductCaption, textVenue, textViewAllBrands, textViewAllBrochures,
          textViewAllMembers, textViewAllProducts, thumbnailView, txtFlag, txtSendMessage,
          verifiedRV, view1, view3, view5, viewAddToBag, viewMessage, vimeoPlayerView,
          youtubePlayerView);
    }
    // Reached only through a break. getResourceName turns the stored int into the full
    // package:type/entry name, so a missing card_view gives a message ending in ":id/card_view"
    // after its resource package. When several views are missing, only the first in lookup order
    // is reported; after that one is fixed, the next one shows up.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so a catch block sees the same type as an
    // ordinary null dereference. Only the message tells them apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
