/*
 * Binds content that is inflated directly into a parent supplied by the caller, and exposes a done
 * image and a countdown text from it. The binding's root is that parent rather than a new view, so
 * getRoot returns the container that was passed to inflate.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class RewardLoadingHintContentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView loadingDone;

  @NonNull
  public final FontTextView loadingCountdown;

  public RewardLoadingHintContentBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivLoadingDone, @NonNull FontTextView tvLoadingCountdown) {
    this.rootView = rootView;
    this.loadingDone = ivLoadingDone;
    this.loadingCountdown = tvLoadingCountdown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the inflated views need a container to go into.
   */
  @NonNull
  public static RewardLoadingHintContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Merge layout: the content is inflated straight into the parent.
    inflater.inflate(R.layout.dialog_reward_loading_hint_content, parent);
    // Binds against the parent, which now holds the inflated children, so the lookups search the
    // whole container.
    return bind(parent);
  }

  @NonNull
  public static RewardLoadingHintContentBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_loading_done;
      AppCompatImageView ivLoadingDone = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingDone == null) {
        break missingId;
      }

      id = R.id.tv_loading_countdown;
      FontTextView tvLoadingCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingCountdown == null) {
        break missingId;
      }

      // Unlike the other bindings, no cast is applied to the root; only the two children are
      // required.
      return new RewardLoadingHintContentBinding(rootView, ivLoadingDone, tvLoadingCountdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
