/*
 * Binds a layout with a CoordinatorLayout root holding two required image views, one for the main
 * image and one for the close control. inflate builds the layout without attaching it, optionally
 * adds it to the parent, then calls bind. bind looks up both children in order, throws with the
 * first missing ID, and casts the root only once both are found.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paint.by.number.coloring.book.R;

public final class BottomLeftPlayerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView ivBottomLeft;

  @NonNull
  public final AppCompatImageView ivBottomLeftClose;

  public BottomLeftPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView ivBottomLeft, @NonNull AppCompatImageView ivBottomLeftClose) {
    this.rootView = rootView;
    this.ivBottomLeft = ivBottomLeft;
    this.ivBottomLeftClose = ivBottomLeftClose;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLeftPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLeftPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return this layout's root rather than the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.layout_bottom_left_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLeftPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // If iv_bottom_left is present but iv_bottom_left_close is absent, id has already advanced
      // to R.id.iv_bottom_left_close when the break occurs, so the message names the close view.
      id = R.id.iv_bottom_left;
      AppCompatImageView ivBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLeft == null) {
        break missingId;
      }

      id = R.id.iv_bottom_left_close;
      AppCompatImageView ivBottomLeftClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLeftClose == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here rather than the
      // missing-view NullPointerException.
      return new BottomLeftPlayerBinding((CoordinatorLayout) rootView, ivBottomLeft,
          ivBottomLeftClose);
    }
    // Uses the root's resources to name the ID, so the message reflects the app's own resource
    // table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
