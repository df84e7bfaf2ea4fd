/*
 * Binds the reward notification layout and exposes a light image and two count texts. bind fetches
 * the three children by id, stops at the first one that is absent, and casts the root to
 * ConstraintLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class RewardNotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Fields map to ids with their prefixes dropped: notifyLight holds iv_notify_light, cardCount
   * holds tv_card_count, and notifyCount holds tv_notify_count.
   */
  @NonNull
  public final AppCompatImageView notifyLight;

  @NonNull
  public final FontTextView cardCount;

  @NonNull
  public final FontTextView notifyCount;

  public RewardNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNotifyLight, @NonNull FontTextView tvCardCount,
      @NonNull FontTextView tvNotifyCount) {
    this.rootView = rootView;
    this.notifyLight = ivNotifyLight;
    this.cardCount = tvCardCount;
    this.notifyCount = tvNotifyCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params, and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching separately means the returned view is always the layout
    // root, never the parent.
    View root = inflater.inflate(R.layout.layout_reward_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardNotifyBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_notify_light;
      AppCompatImageView ivNotifyLight = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyLight == null) {
        break missingId;
      }

      id = R.id.tv_card_count;
      FontTextView tvCardCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCardCount == null) {
        break missingId;
      }

      id = R.id.tv_notify_count;
      FontTextView tvNotifyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyCount == null) {
        break missingId;
      }

      // All three children were found, so the constructor gets non-null values; a root that is not
      // a ConstraintLayout fails the cast.
      return new RewardNotifyBinding((ConstraintLayout) rootView, ivNotifyLight, tvCardCount,
          tvNotifyCount);
    }
    // id still holds the lookup that failed, for example tv_card_count if only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
