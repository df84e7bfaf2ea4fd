/*
 * Binds a day-item layout whose FrameLayout root holds eight required views: a loading animation,
 * a progress/done label, a preview image inside a card, a day content card with its frame, and two
 * text views. Both inflate overloads end in bind. bind checks the children in a fixed order and
 * throws NullPointerException naming the first absent ID. Only when all eight are found does bind
 * cast the root to FrameLayout and build the binding. Every field is therefore non-null in any
 * instance bind returns.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.AppItemLoadingView;
import com.game.paint.view.ProgressTextImageLayout;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class DailyDetailMonthItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppItemLoadingView animationView;

  @NonNull
  public final ProgressTextImageLayout ivDoneLabel;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final CardView ivPreviewCard;

  @NonNull
  public final CardView monthDayContent;

  @NonNull
  public final FrameLayout monthDayLayout;

  @NonNull
  public final FontTextView tvMonthDay;

  @NonNull
  public final FontTextView tvName;

  public DailyDetailMonthItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppItemLoadingView animationView, @NonNull ProgressTextImageLayout ivDoneLabel,
      @NonNull AppCompatImageView ivPreview, @NonNull CardView ivPreviewCard,
      @NonNull CardView monthDayContent, @NonNull FrameLayout monthDayLayout,
      @NonNull FontTextView tvMonthDay, @NonNull FontTextView tvName) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.ivDoneLabel = ivDoneLabel;
    this.ivPreview = ivPreview;
    this.ivPreviewCard = ivPreviewCard;
    this.monthDayContent = monthDayContent;
    this.monthDayLayout = monthDayLayout;
    this.tvMonthDay = tvMonthDay;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyDetailMonthItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyDetailMonthItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method keeps the item's own root. Item views placed into a list
    // are normally handed to their container later, which callers do by passing false here.
    View root = inflater.inflate(R.layout.layout_daily_detail_month_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyDetailMonthItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // id tracks the lookup in progress. For example, if animation_view, iv_done_label and
      // iv_preview exist but iv_preview_card does not, the fourth check breaks with id equal to
      // R.id.iv_preview_card, and the last four views are never searched.
      id = R.id.animation_view;
      AppItemLoadingView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // The declared type only directs the generic lookup. A view with this ID but another class
      // makes the assignment throw ClassCastException rather than break to the missing-view path.
      id = R.id.iv_done_label;
      ProgressTextImageLayout ivDoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneLabel == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview_card;
      CardView ivPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewCard == null) {
        break missingId;
      }

      id = R.id.month_day_content;
      CardView monthDayContent = ViewBindings.findChildViewById(rootView, id);
      if (monthDayContent == null) {
        break missingId;
      }

      id = R.id.month_day_layout;
      FrameLayout monthDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthDayLayout == null) {
        break missingId;
      }

      id = R.id.tv_month_day;
      FontTextView tvMonthDay = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthDay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      FontTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all eight lookups, so a wrong root type is only detected
      // when every child is present.
      return new DailyDetailMonthItemBinding((FrameLayout) rootView, animationView, ivDoneLabel,
          ivPreview, ivPreviewCard, monthDayContent, monthDayLayout, tvMonthDay, tvName);
    }
    // Resolving the name needs the root's resources, so the message shows the resource name of the
    // missing view instead of its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
