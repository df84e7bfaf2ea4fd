/*
 * Binds the network-error dialog layout, a FrameLayout root holding a ConstraintLayout content
 * area, to typed references for that area, four FontTextViews and a Space. Both inflate overloads
 * end in bind, which looks up the six children by ID in a fixed order. A binding is created only
 * when all six are found. The first one missing ends the lookup with a NullPointerException naming
 * its resource. Unlike the item bindings, the content ConstraintLayout here is a looked-up child,
 * not the root itself.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class DialogNetworkErrorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout dialogContentLayout;

  /**
   * This field is typed FontTextView, so the view with ID fl_try_again in the layout must be one.
   */
  @NonNull
  public final FontTextView flTryAgain;

  /**
   * This field is also typed FontTextView, so iv_cancel in this layout must be a text view.
   */
  @NonNull
  public final FontTextView ivCancel;

  /**
   * The Space is bound like the other children, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final FontTextView tvSubtitle;

  @NonNull
  public final FontTextView tvTitle;

  public DialogNetworkErrorBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout dialogContentLayout, @NonNull FontTextView flTryAgain,
      @NonNull FontTextView ivCancel, @NonNull Space space, @NonNull FontTextView tvSubtitle,
      @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.dialogContentLayout = dialogContentLayout;
    this.flTryAgain = flTryAgain;
    this.ivCancel = ivCancel;
    this.space = space;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false so the parent only supplies layout parameters.
    // The manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkErrorBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID reported in the exception.
    int id;
    // Lookups stop at the first null. For example, if space and tv_title are both missing, only
    // space is named.
    missingId: {
      id = R.id.dialog_content_layout;
      ConstraintLayout dialogContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentLayout == null) {
        break missingId;
      }

      id = R.id.fl_try_again;
      // findChildViewById returns its result unchecked. A view of another type under this ID fails
      // at this assignment with ClassCastException.
      FontTextView flTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (flTryAgain == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      FontTextView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      FontTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new DialogNetworkErrorBinding((FrameLayout) rootView, dialogContentLayout, flTryAgain,
          ivCancel, space, tvSubtitle, tvTitle);
    }
    // The integer ID becomes its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
