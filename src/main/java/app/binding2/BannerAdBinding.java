/*
 * Binds a banner slot whose FrameLayout root holds a loading view and a card placeholder. inflate
 * always delegates to bind, after adding the root to the parent if asked. bind requires both
 * children and then casts the root to FrameLayout, so a layout with another root type throws
 * ClassCastException after both lookups succeed.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.AppItemLoadingView;
import com.paint.by.number.coloring.book.R;

public final class BannerAdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppItemLoadingView adLoading;

  @NonNull
  public final CardView adPlaceholder;

  public BannerAdBinding(@NonNull FrameLayout rootView,
      @NonNull AppItemLoadingView adLoading, @NonNull CardView adPlaceholder) {
    this.rootView = rootView;
    this.adLoading = adLoading;
    this.adPlaceholder = adPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the result is the banner root itself. A
    // true flag with a null parent fails at the addView below.
    View root = inflater.inflate(R.layout.banner_list_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order. If only ad_placeholder is missing, ad_loading is found first
      // and the break carries R.id.ad_placeholder into the error message.
      id = R.id.ad_loading;
      AppItemLoadingView adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.ad_placeholder;
      CardView adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      // Reached only when both children exist, which is why every field of the returned binding is
      // non-null.
      return new BannerAdBinding((FrameLayout) rootView, adLoading, adPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
