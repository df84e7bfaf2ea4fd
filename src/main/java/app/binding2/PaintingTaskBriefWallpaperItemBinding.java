/*
 * Binds the brief wallpaper item layout: the ConstraintLayout root, exposed again as
 * containerLayout, plus a ShapeableImageView and a BLView found by ID. Both inflate overloads end
 * in bind. bind constructs the binding only when both children are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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

public final class PaintingTaskBriefWallpaperItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * containerLayout always holds the same object as rootView, because bind takes it from the root.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final BLView previewCard;

  public PaintingTaskBriefWallpaperItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ShapeableImageView ivPreview,
      @NonNull BLView previewCard) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivPreview = ivPreview;
    this.previewCard = previewCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintingTaskBriefWallpaperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskBriefWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters. addView below runs only for
    // attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_painting_task_brief_wallpaper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskBriefWallpaperItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID reported in the exception.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the container comes from the root
      // directly. The cast runs before any lookup, so a wrong root type throws ClassCastException
      // first.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.iv_preview;
      // iv_preview is checked before preview_card; with both missing, the message names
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

      return new PaintingTaskBriefWallpaperItemBinding((ConstraintLayout) rootView,
          containerLayout, ivPreview, previewCard);
    }
    // The ID stored at the failing lookup is converted into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
