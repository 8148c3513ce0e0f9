/*
 * Holds the views of one row in the all-people list. inflate creates all_people_item_view, and
 * bind looks up eight children in turn, throwing on the first one it does not find. It then passes
 * them all to the constructor in the same order. The row has a circular photo, a selection image,
 * name, title, person type, match percentage and a flexbox of matching interests, each reached
 * through a public final field.
 */
package com.dalnobex.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnobex.event.R;

/** Binding for all_people_item_view. */
public final class AllPeopleItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * itemView is looked up by the item_view id, while getRoot returns the layout's root
   * LinearLayout. The two are the same object only if the root itself carries that id, because
   * findViewById checks the root too.
   */
  @NonNull
  public final LinearLayout itemView;

  /**
   * CircularImageView comes from an external library, so the layout must declare that class for
   * this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularImageView imgPerson;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView txtPersonType;

  @NonNull
  public final TextView txtMatchPercent;

  /**
   * Only the FlexboxLayout container is held here; the binding adds no children to it itself.
   */
  @NonNull
  public final FlexboxLayout flexMatchInterest;

  private AllPeopleItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemView, @NonNull CircularImageView imgPerson, @NonNull ImageView imgSelected, @NonNull TextView textName, @NonNull TextView textTitle, @NonNull TextView txtPersonType, @NonNull TextView txtMatchPercent, @NonNull FlexboxLayout flexMatchInterest) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.imgPerson = imgPerson;
    this.imgSelected = imgSelected;
    this.textName = textName;
    this.textTitle = textTitle;
    this.txtPersonType = txtPersonType;
    this.txtMatchPercent = txtMatchPercent;
    this.flexMatchInterest = flexMatchInterest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllPeopleItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllPeopleItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.all_people_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllPeopleItemViewBinding bind(@NonNull View rootView) {
    LinearLayout itemView = rootView.findViewById(R.id.item_view);
    if (itemView == null) {
      throw new NullPointerException("Missing required view with ID: item_view");
    }
    // This id is camel-cased, unlike the snake_case ids around it, and the message repeats it
    // exactly as written.
    CircularImageView imgPerson = rootView.findViewById(R.id.imgPerson);
    if (imgPerson == null) {
      throw new NullPointerException("Missing required view with ID: imgPerson");
    }
    ImageView imgSelected = rootView.findViewById(R.id.img_selected);
    if (imgSelected == null) {
      throw new NullPointerException("Missing required view with ID: img_selected");
    }
    TextView textName = rootView.findViewById(R.id.text_name);
    if (textName == null) {
      throw new NullPointerException("Missing required view with ID: text_name");
    }
    TextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: text_title");
    }
    TextView txtPersonType = rootView.findViewById(R.id.txt_person_type);
    if (txtPersonType == null) {
      throw new NullPointerException("Missing required view with ID: txt_person_type");
    }
    TextView txtMatchPercent = rootView.findViewById(R.id.txt_match_percent);
    if (txtMatchPercent == null) {
      throw new NullPointerException("Missing required view with ID: txt_match_percent");
    }
    FlexboxLayout flexMatchInterest = rootView.findViewById(R.id.flex_match_interest);
    if (flexMatchInterest == null) {
      throw new NullPointerException("Missing required view with ID: flex_match_interest");
    }
    // The arguments follow the constructor's parameter order. Four of them are TextViews, so
    // swapping two would still compile but would wire the wrong views.
    return new AllPeopleItemViewBinding((LinearLayout) rootView, itemView, imgPerson, imgSelected, textName, textTitle, txtPersonType, txtMatchPercent, flexMatchInterest);
  }
}
