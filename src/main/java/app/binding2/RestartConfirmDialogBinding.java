/*
 * Binds the restart confirmation dialog: a title, a subtitle, negative and positive buttons, and
 * an optional spacer. bind looks up the views in a fixed order and throws on the first required
 * view that is absent. If the layout has no spacer, it is stored as null. Callers must null-check
 * space before use, unlike the other fields.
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

public final class RestartConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontTextView dialogNegativeBtn;

  @NonNull
  public final FontTextView dialogPositiveBtn;

  /**
   * Null when the layout has no view with id space; bind checks every other field to be non-null.
   */
  @Nullable
  public final Space space;

  @NonNull
  public final FontTextView tvSubtitle;

  @NonNull
  public final FontTextView tvTitle;

  public RestartConfirmDialogBinding(@NonNull FrameLayout rootView,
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
  public static RestartConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestartConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes from dialog_restart_confirm. The parent is used only for layout params, and
    // the root is attached only when asked.
    View root = inflater.inflate(R.layout.dialog_restart_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestartConfirmDialogBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing view can be reported by name.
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

      // Optional view: may be absent in some layout variants.
      id = R.id.space;
      // No null check follows, so a missing spacer neither breaks out nor stops the later lookups.
      // The next assignment overwrites id, so the space id is never the one reported.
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

      // The FrameLayout cast throws ClassCastException for any other root type; space may be null
      // at this point.
      return new RestartConfirmDialogBinding((FrameLayout) rootView, dialogNegativeBtn,
          dialogPositiveBtn, space, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
