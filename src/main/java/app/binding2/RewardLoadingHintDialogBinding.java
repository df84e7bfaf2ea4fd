/*
 * Binds the reward loading hint dialog and exposes its watch container, close and watch icons, and
 * title, subtitle and watch texts. Both inflate overloads end in bind, which resolves the six
 * children in a fixed order and throws with the name of the first one missing. The root must be a
 * ConstraintLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class RewardLoadingHintDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the LinearLayout found under id cl_watch. Field names differ from the ids: for example,
   * closeIcon holds iv_close and watchText holds tv_watch.
   */
  @NonNull
  public final LinearLayout watchContainer;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView watchIcon;

  @NonNull
  public final FontTextView subtitle;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView watchText;

  public RewardLoadingHintDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clWatch, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivWatch, @NonNull FontTextView tvSubtitle,
      @NonNull FontTextView tvTitle, @NonNull FontTextView tvWatch) {
    this.rootView = rootView;
    this.watchContainer = clWatch;
    this.closeIcon = ivClose;
    this.watchIcon = ivWatch;
    this.subtitle = tvSubtitle;
    this.title = tvTitle;
    this.watchText = tvWatch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardLoadingHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent and does not attach the root, so the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardLoadingHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the layout params here; addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_reward_loading_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardLoadingHintDialogBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing view can be reported by name.
    int id;
    // Ids are checked in the order cl_watch, iv_close, iv_watch, tv_subtitle, tv_title, tv_watch.
    // If both iv_close and tv_title are missing, only iv_close is reported, because its break
    // comes first.
    missingId: {
      id = R.id.cl_watch;
      LinearLayout clWatch = ViewBindings.findChildViewById(rootView, id);
      if (clWatch == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_watch;
      AppCompatImageView ivWatch = ViewBindings.findChildViewById(rootView, id);
      if (ivWatch == null) {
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

      id = R.id.tv_watch;
      FontTextView tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast requires the root to be a
      // ConstraintLayout.
      return new RewardLoadingHintDialogBinding((ConstraintLayout) rootView, clWatch, ivClose,
          ivWatch, tvSubtitle, tvTitle, tvWatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
