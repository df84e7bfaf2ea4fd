/*
 * Inflates the view_rate_us_star layout and holds only its FrameLayout root. bind checks for null,
 * casts once and wraps the result, so there are no child lookups that could fail.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.paint.by.number.coloring.book.R;

public final class ViewRateUsStarBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final FrameLayout rootView;

  public ViewRateUsStarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRateUsStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRateUsStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rate_us_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRateUsStarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout, so a binding is made
    // only from a root that passes it.
    FrameLayout flContainer = (FrameLayout) rootView;
    return new ViewRateUsStarBinding(flContainer);
  }
}
