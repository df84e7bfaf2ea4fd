/*
 * Binds a layout whose only bound view is its own root, a NativeBannerAdView, and exposes that
 * single object through two fields. inflate adds the root to the parent if asked and then calls
 * bind, which needs no child lookups.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.game.paint.ad.NativeBannerAdView;
import com.paint.by.number.coloring.book.R;

public final class CategoryListAdBannerBinding implements ViewBinding {
  @NonNull
  public final NativeBannerAdView rootView;

  @NonNull
  public final NativeBannerAdView adView;

  public CategoryListAdBannerBinding(@NonNull NativeBannerAdView rootView,
      @NonNull NativeBannerAdView adView) {
    this.rootView = rootView;
    this.adView = adView;
  }

  @Override
  @NonNull
  public NativeBannerAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_category_list_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryListAdBannerBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView before any cast. No missing-ID path
    // exists because nothing is searched below the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adView and rootView end up as the same object. A root of any other type throws
    // ClassCastException at this cast.
    NativeBannerAdView adView = (NativeBannerAdView) rootView;

    return new CategoryListAdBannerBinding((NativeBannerAdView) rootView, adView);
  }
}
