/*
 * Handles activity_task_detail_transparent the same way: inflate returns a root-only binding, and
 * bind rejects null before casting the view to ConstraintLayout, so any other root type throws
 * ClassCastException.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.paint.by.number.coloring.book.R;

public final class ActivityTaskDetailTransparentBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityTaskDetailTransparentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attaching, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_task_detail_transparent, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflating with attachToRoot false, so a true flag needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailTransparentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTaskDetailTransparentBinding((ConstraintLayout) rootView);
  }
}
