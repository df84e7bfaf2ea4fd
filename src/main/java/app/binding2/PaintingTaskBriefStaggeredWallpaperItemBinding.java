/*
 * Binds the staggered wallpaper item layout to its root view, a ShapeableImageView and a BLView.
 * Both inflate overloads end in bind, which looks up the two children by ID. The binding is built
 * only when both children exist; otherwise a NullPointerException names the first missing one.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLView;
import com.paint.by.number.coloring.book.R;

public final class PaintingTaskBriefStaggeredWallpaperItemBinding implements ViewBinding {
  /**
   * The root is kept as a plain View, so bind never casts it and any root view type is accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final BLView previewCard;

  public PaintingTaskBriefStaggeredWallpaperItemBinding(@NonNull View rootView,
      @NonNull ShapeableImageView ivPreview, @NonNull BLView previewCard) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.previewCard = previewCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintingTaskBriefStaggeredWallpaperItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskBriefStaggeredWallpaperItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The view is added below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_painting_task_brief_staggered_wallpaper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskBriefStaggeredWallpaperItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID reported in the exception.
    int id;
    missingId: {
      // iv_preview is looked up before preview_card, so if both are absent only iv_preview is
      // reported.
      id = R.id.iv_preview;
      ShapeableImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.preview_card;
      BLView previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      // rootView is passed through unchanged, so no ClassCastException can come from the root
      // here.
      return new PaintingTaskBriefStaggeredWallpaperItemBinding(rootView, ivPreview, previewCard);
    }
    // getResourceName gives the full resource name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
