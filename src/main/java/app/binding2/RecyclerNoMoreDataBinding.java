/*
 * Wraps a layout whose root is a ConstraintLayout and exposes only that root, with no child views
 * to look up. bind only checks for null and casts, so it never fails because of a missing child.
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

public final class RecyclerNoMoreDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public RecyclerNoMoreDataBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerNoMoreDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerNoMoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recycler_no_more_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerNoMoreDataBinding bind(@NonNull View rootView) {
    // Rejects null explicitly with the message "rootView"; without this check, the cast below
    // would accept null and return a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RecyclerNoMoreDataBinding((ConstraintLayout) rootView);
  }
}
