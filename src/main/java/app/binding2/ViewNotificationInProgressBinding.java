/*
 * Binds the view_notification_in_progress layout: a RelativeLayout root with an icon, a preview
 * image, a LinearLayout notice container, and title and subtitle text views. inflate creates the
 * tree, and bind resolves each child by id in field order. bind returns the binding only when all
 * five are found, and otherwise throws with the resource name of the first one absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.paint.by.number.coloring.book.R;

public final class ViewNotificationInProgressBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Looked up by id notice_view and typed LinearLayout; the title and subtitle are found from the
   * root, whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayout noticeView;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView titleTv;

  public ViewNotificationInProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivPreview, @NonNull LinearLayout noticeView,
      @NonNull TextView subtitleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivPreview = ivPreview;
    this.noticeView = noticeView;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root's layout params come from parent here; the view joins parent below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_notification_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationInProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.notice_view;
      LinearLayout noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      // This is the last lookup: reaching the constructor means all five ids resolved. The root is
      // then cast to RelativeLayout, which throws ClassCastException for any other root type.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewNotificationInProgressBinding((RelativeLayout) rootView, ivIcon, ivPreview,
          noticeView, subtitleTv, titleTv);
    }
    // For example, if iv_icon and iv_preview resolve but notice_view does not, id is still
    // R.id.notice_view and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
