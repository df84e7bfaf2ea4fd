/*
 * Binds a layout whose root is a NativeAdView holding one required custom effect view, and exposes
 * both as typed fields. inflate builds the layout and hands the root to bind. bind finds the
 * child, then casts the root. The layout's top element must therefore be a NativeAdView, or the
 * cast throws ClassCastException.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.ad.NativeBannerAdEffectView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.paint.by.number.coloring.book.R;

public final class AdmobNativeAdBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final NativeBannerAdEffectView nativeBannerAdEffect;

  public AdmobNativeAdBinding(@NonNull NativeAdView rootView,
      @NonNull NativeBannerAdEffectView nativeBannerAdEffect) {
    this.rootView = rootView;
    this.nativeBannerAdEffect = nativeBannerAdEffect;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root and not the parent. The parent
    // still supplies layout params, and attaching happens only through addView when requested.
    View root = inflater.inflate(R.layout.detail_ad_admob_unified_native_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmobNativeAdBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the missing required view.
    int id;
    missingId: {
      id = R.id.native_banner_ad_effect;
      NativeBannerAdEffectView nativeBannerAdEffect = ViewBindings.findChildViewById(rootView, id);
      if (nativeBannerAdEffect == null) {
        break missingId;
      }

      // The cast runs only after the child is found, so a layout missing the child reports the
      // missing ID even if its root type is also wrong.
      return new AdmobNativeAdBinding((NativeAdView) rootView, nativeBannerAdEffect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
