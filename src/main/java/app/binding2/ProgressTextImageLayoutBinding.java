/*
 * Inflates or wraps the progress layout and gives typed access to its progress bar, image and
 * text. Both inflate overloads end in bind, which looks up the three children by id in a fixed
 * order. It builds the binding only when all three are found, and otherwise throws with the name
 * of the first missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class ProgressTextImageLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds the view found under id iv_progress_bar; the field names drop the iv_ and tv_ prefixes
   * of their ids.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView progressImage;

  @NonNull
  public final FontTextView progressText;

  public ProgressTextImageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar ivProgressBar, @NonNull AppCompatImageView ivProgressImage,
      @NonNull FontTextView tvProgressText) {
    this.rootView = rootView;
    this.progressBar = ivProgressBar;
    this.progressImage = ivProgressImage;
    this.progressText = tvProgressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressTextImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressTextImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done separately below; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.layout_progress_text_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressTextImageLayoutBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_progress_bar;
      ProgressBar ivProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_progress_image;
      AppCompatImageView ivProgressImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressImage == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      FontTextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      // The root is cast here, so bind throws ClassCastException if the given view is not a
      // FrameLayout or a subclass of it.
      return new ProgressTextImageLayoutBinding((FrameLayout) rootView, ivProgressBar,
          ivProgressImage, tvProgressText);
    }
    // Control reaches this line only through a break, with id still set to the lookup that failed;
    // the message is the fixed prefix followed by a name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
