/*
 * Binds the margin variant of the brief painting-task item layout to typed references. The
 * ConstraintLayout root doubles as clContainer, and two children are looked up: a
 * ShapeableImageView and a BLView. Both inflate overloads end in bind, which resolves the two
 * children by ID. It builds the binding only when both are present; otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLView;
import com.paint.by.number.coloring.book.R;

public final class PaintingTaskBriefItemMarginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * clContainer and rootView refer to the same object, because bind takes it from the root rather
   * than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final BLView previewCard;

  public PaintingTaskBriefItemMarginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ShapeableImageView ivPreview,
      @NonNull BLView previewCard) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivPreview = ivPreview;
    this.previewCard = previewCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintingTaskBriefItemMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskBriefItemMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters. The view is added separately below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_painting_task_brief_item_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskBriefItemMarginBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID reported in the exception.
    int id;
    missingId: {
      // No ID lookup is done for the container, because findChildViewById searches only below the
      // root. This cast runs first, so a non-ConstraintLayout root fails with ClassCastException
      // before any child check.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.iv_preview;
      // iv_preview is checked before preview_card, so if both are absent the message names
      // iv_preview.
      ShapeableImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.preview_card;
      BLView previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      return new PaintingTaskBriefItemMarginBinding((ConstraintLayout) rootView, clContainer,
          ivPreview, previewCard);
    }
    // The missing ID is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
