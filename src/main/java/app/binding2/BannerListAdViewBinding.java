/*
 * Turns the banner_list_ad_view layout into a holder for a native ad: a NativeAdView root plus its
 * button, description, icon, title, icon card and media view. inflate builds the view tree and
 * hands it to bind. bind looks up each child by id in a fixed order, then either returns a fully
 * filled binding or throws, naming the first id it did not find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.videocommon.view.RoundImageView;
import com.paint.by.number.coloring.book.R;

public final class BannerListAdViewBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final AppCompatButton adButton;

  /**
   * Description
   */
  @NonNull
  public final AppCompatTextView adDesc;

  /**
   * The layout's ad_icon view must be this RoundImageView class, or the typed lookup in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final RoundImageView adIcon;

  /**
   * Title
   */
  @NonNull
  public final AppCompatTextView adTitle;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final MediaView mediaView;

  public BannerListAdViewBinding(@NonNull NativeAdView rootView, @NonNull AppCompatButton adButton,
      @NonNull AppCompatTextView adDesc, @NonNull RoundImageView adIcon,
      @NonNull AppCompatTextView adTitle, @NonNull CardView cardIcon,
      @NonNull MediaView mediaView) {
    this.rootView = rootView;
    this.adButton = adButton;
    this.adDesc = adDesc;
    this.adIcon = adIcon;
    this.adTitle = adTitle;
    this.cardIcon = cardIcon;
    this.mediaView = mediaView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerListAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerListAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_list_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerListAdViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to search for before the lookup, so breaking out leaves
    // id on the missing view. For example, with ad_button present and ad_desc absent, the block
    // stops at the second step and the error names ad_desc. The NativeAdView cast runs only after
    // all six children are found.
    missingId: {
      id = R.id.ad_button;
      AppCompatButton adButton = ViewBindings.findChildViewById(rootView, id);
      if (adButton == null) {
        break missingId;
      }

      id = R.id.ad_desc;
      AppCompatTextView adDesc = ViewBindings.findChildViewById(rootView, id);
      if (adDesc == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      RoundImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_title;
      AppCompatTextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.card_icon;
      CardView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      return new BannerListAdViewBinding((NativeAdView) rootView, adButton, adDesc, adIcon, adTitle,
          cardIcon, mediaView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // the thrown NullPointerException carries that name to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
