/*
 * Binds the wallpaper finish expand-list layout to typed fields. inflate creates the layout, with
 * optional attachment to a parent. bind then locates two FontTextView and three AppCompatTextView
 * entries under the root, building the holder or throwing for the first id it cannot find. The
 * holder stores the references only; click handling and text belong to its callers.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class WallpaperFinishExpandListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root, so getRoot hands callers the concrete
   * layout without a further cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvDownloadVideo;

  @NonNull
  public final FontTextView tvMoreFeatures;

  @NonNull
  public final AppCompatTextView tvSetAsWallpaper;

  @NonNull
  public final AppCompatTextView tvShare;

  public WallpaperFinishExpandListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvDownload, @NonNull AppCompatTextView tvDownloadVideo,
      @NonNull FontTextView tvMoreFeatures, @NonNull AppCompatTextView tvSetAsWallpaper,
      @NonNull AppCompatTextView tvShare) {
    this.rootView = rootView;
    this.tvDownload = tvDownload;
    this.tvDownloadVideo = tvDownloadVideo;
    this.tvMoreFeatures = tvMoreFeatures;
    this.tvSetAsWallpaper = tvSetAsWallpaper;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperFinishExpandListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperFinishExpandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; it is attached below only when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_wallpaper_finish_expand_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperFinishExpandListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.tv_download;
      // Lookups run in field order, so when several ids are absent the first one in this sequence
      // is the one reported.
      FontTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_download_video;
      AppCompatTextView tvDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadVideo == null) {
        break missingId;
      }

      id = R.id.tv_more_features;
      FontTextView tvMoreFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreFeatures == null) {
        break missingId;
      }

      id = R.id.tv_set_as_wallpaper;
      AppCompatTextView tvSetAsWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAsWallpaper == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even if all five ids resolve.
      return new WallpaperFinishExpandListBinding((ConstraintLayout) rootView, tvDownload,
          tvDownloadVideo, tvMoreFeatures, tvSetAsWallpaper, tvShare);
    }
    // id still holds the lookup that failed. For example, with tv_download and tv_download_video
    // found but tv_more_features missing, the message names tv_more_features and tv_share is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
