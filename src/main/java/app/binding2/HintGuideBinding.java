/*
 * Wraps a layout that exposes no child views and gives access only to its FrameLayout root through
 * the ViewBinding interface. inflate builds the layout unattached, adds it to the parent if asked,
 * and passes it to bind, which rejects null and casts.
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

public final class HintGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public HintGuideBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_hint_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintGuideBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path. Null is the only input rejected here,
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException.
    return new HintGuideBinding((FrameLayout) rootView);
  }
}
