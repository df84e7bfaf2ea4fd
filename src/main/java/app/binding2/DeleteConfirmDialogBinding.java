/*
 * Binds a confirmation dialog layout whose FrameLayout root holds two button text views, a title,
 * a subtitle and an optional Space. inflate builds the root and passes it to bind, adding it to
 * the parent only when asked. bind requires four views and throws naming the first missing one.
 * The Space lookup is the one step that never aborts.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class DeleteConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontTextView dialogNegativeBtn;

  @NonNull
  public final FontTextView dialogPositiveBtn;

  /**
   * Null when the inflated layout has no view with this ID. bind stores the lookup result
   * unchecked, so code touching this field must null-check it.
   */
  @Nullable
  public final Space space;

  @NonNull
  public final FontTextView tvSubtitle;

  @NonNull
  public final FontTextView tvTitle;

  public DeleteConfirmDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView dialogNegativeBtn, @NonNull FontTextView dialogPositiveBtn,
      @Nullable Space space, @NonNull FontTextView tvSubtitle, @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.dialogNegativeBtn = dialogNegativeBtn;
    this.dialogPositiveBtn = dialogPositiveBtn;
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
  public static DeleteConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the dialog root that bind expects.
    View root = inflater.inflate(R.layout.dialog_delete_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteConfirmDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view; the space view is optional.
    int id;
    missingId: {
      id = R.id.dialog_negative_btn;
      FontTextView dialogNegativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_positive_btn;
      FontTextView dialogPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveBtn == null) {
        break missingId;
      }

      // No break follows this lookup. A missing space leaves null, and id is reassigned on the
      // next lookup, so an error message can never name space.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);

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

      // space may be null here while the other four are guaranteed non-null. A root that is not a
      // FrameLayout throws ClassCastException.
      return new DeleteConfirmDialogBinding((FrameLayout) rootView, dialogNegativeBtn,
          dialogPositiveBtn, space, tvSubtitle, tvTitle);
    }
    // The message always names one of the four required IDs, since the optional lookup cannot
    // reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
