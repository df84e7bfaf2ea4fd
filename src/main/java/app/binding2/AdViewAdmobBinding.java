/*
 * Binds an inflated ad-card layout to typed fields for its eight required child views: text views,
 * image views, an icon frame, a divider and a linear text container. Both inflate overloads end in
 * bind, and bind can also take a root that was inflated elsewhere. bind looks the views up in a
 * fixed order and throws at the first one that is missing, so a binding that gets built never has
 * a null field. The root is kept as a plain View, so bind does not cast the root's type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class AdViewAdmobBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FontTextView adButton;

  @NonNull
  public final AppCompatImageView adButtonIcon;

  @NonNull
  public final FontTextView adDesc;

  @NonNull
  public final View adDivider;

  @NonNull
  public final AppCompatImageView adIcon;

  @NonNull
  public final FrameLayout adIconFrame;

  @NonNull
  public final FontTextView adTitle;

  @NonNull
  public final LinearLayout nbAdText;

  public AdViewAdmobBinding(@NonNull View rootView, @NonNull FontTextView adButton,
      @NonNull AppCompatImageView adButtonIcon, @NonNull FontTextView adDesc,
      @NonNull View adDivider, @NonNull AppCompatImageView adIcon,
      @NonNull FrameLayout adIconFrame, @NonNull FontTextView adTitle,
      @NonNull LinearLayout nbAdText) {
    this.rootView = rootView;
    this.adButton = adButton;
    this.adButtonIcon = adButtonIcon;
    this.adDesc = adDesc;
    this.adDivider = adDivider;
    this.adIcon = adIcon;
    this.adIconFrame = adIconFrame;
    this.adTitle = adTitle;
    this.nbAdText = nbAdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewAdmobBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means no layout params come from a container, and the
    // addView branch below never runs on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdViewAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with attach true it returns the parent instead
    // of the new root, and bind needs the root. The parent is still passed so its layout params
    // shape the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.detail_ad_view_ad_admob, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, so a caller
      // asking to attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewAdmobBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at a break it names exactly the view that came
      // back null. For example, if ad_button and ad_button_icon are found but ad_desc is not, the
      // break leaves id as R.id.ad_desc and ad_divider onward is never searched.
      id = R.id.ad_button;
      FontTextView adButton = ViewBindings.findChildViewById(rootView, id);
      if (adButton == null) {
        break missingId;
      }

      id = R.id.ad_button_icon;
      AppCompatImageView adButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (adButtonIcon == null) {
        break missingId;
      }

      id = R.id.ad_desc;
      FontTextView adDesc = ViewBindings.findChildViewById(rootView, id);
      if (adDesc == null) {
        break missingId;
      }

      id = R.id.ad_divider;
      View adDivider = ViewBindings.findChildViewById(rootView, id);
      if (adDivider == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      AppCompatImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_icon_frame;
      FrameLayout adIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (adIconFrame == null) {
        break missingId;
      }

      id = R.id.ad_title;
      FontTextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.nb_ad_text;
      LinearLayout nbAdText = ViewBindings.findChildViewById(rootView, id);
      if (nbAdText == null) {
        break missingId;
      }

      return new AdViewAdmobBinding(rootView, adButton, adButtonIcon, adDesc, adDivider, adIcon,
          adIconFrame, adTitle, nbAdText);
    }
    // Turns the int ID into its resource name, so the message names the view instead of showing a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // This unchecked exception leaves both bind and inflate, so a layout without a required view
    // fails at binding time rather than on first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
