/*
 * Binds the rate-us dialog layout and gives typed access to its background, close button hit area
 * and image, texts, hand and main images, star container and submit view. Both inflate overloads
 * end in bind, which resolves the nine children in declaration order and stops at the first one
 * that is absent. The instance only holds references and adds no behavior, so callers attach
 * listeners to the fields themselves.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class RateUsDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout rateUsBg;

  /**
   * This FrameLayout is separate from the close image and is looked up under its own id; the
   * layout must contain both views.
   */
  @NonNull
  public final FrameLayout rateUsCloseBtnHitArea;

  @NonNull
  public final AppCompatImageView rateUsCloseBtnImg;

  @NonNull
  public final FontTextView rateUsDescription;

  @NonNull
  public final ImageView rateUsHand;

  @NonNull
  public final AppCompatImageView rateUsMainImg;

  @NonNull
  public final LinearLayout rateUsStarsContainer;

  @NonNull
  public final FontTextView rateUsTitle;

  /**
   * Like the title and description, this is typed FontTextView, so the view with id submit must be
   * of that class.
   */
  @NonNull
  public final FontTextView submit;

  public RateUsDialogBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout rateUsBg,
      @NonNull FrameLayout rateUsCloseBtnHitArea, @NonNull AppCompatImageView rateUsCloseBtnImg,
      @NonNull FontTextView rateUsDescription, @NonNull ImageView rateUsHand,
      @NonNull AppCompatImageView rateUsMainImg, @NonNull LinearLayout rateUsStarsContainer,
      @NonNull FontTextView rateUsTitle, @NonNull FontTextView submit) {
    this.rootView = rootView;
    this.rateUsBg = rateUsBg;
    this.rateUsCloseBtnHitArea = rateUsCloseBtnHitArea;
    this.rateUsCloseBtnImg = rateUsCloseBtnImg;
    this.rateUsDescription = rateUsDescription;
    this.rateUsHand = rateUsHand;
    this.rateUsMainImg = rateUsMainImg;
    this.rateUsStarsContainer = rateUsStarsContainer;
    this.rateUsTitle = rateUsTitle;
    this.submit = submit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent and never attaches the root, so the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the view is inflated with the parent but not attached, the parent supplies layout
    // params. addView then attaches the root only when asked, and it throws if parent is null at
    // that point.
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsDialogBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing view can be reported by name.
    int id;
    // Each step writes id before it searches, so a break leaves id on the missing view. For
    // example, if only rate_us_hand is absent, the four earlier lookups succeed and the exception
    // names rate_us_hand.
    missingId: {
      id = R.id.rate_us_bg;
      ConstraintLayout rateUsBg = ViewBindings.findChildViewById(rootView, id);
      if (rateUsBg == null) {
        break missingId;
      }

      id = R.id.rate_us_close_btn_hit_area;
      FrameLayout rateUsCloseBtnHitArea = ViewBindings.findChildViewById(rootView, id);
      if (rateUsCloseBtnHitArea == null) {
        break missingId;
      }

      id = R.id.rate_us_close_btn_img;
      AppCompatImageView rateUsCloseBtnImg = ViewBindings.findChildViewById(rootView, id);
      if (rateUsCloseBtnImg == null) {
        break missingId;
      }

      id = R.id.rate_us_description;
      FontTextView rateUsDescription = ViewBindings.findChildViewById(rootView, id);
      if (rateUsDescription == null) {
        break missingId;
      }

      id = R.id.rate_us_hand;
      ImageView rateUsHand = ViewBindings.findChildViewById(rootView, id);
      if (rateUsHand == null) {
        break missingId;
      }

      id = R.id.rate_us_main_img;
      AppCompatImageView rateUsMainImg = ViewBindings.findChildViewById(rootView, id);
      if (rateUsMainImg == null) {
        break missingId;
      }

      id = R.id.rate_us_stars_container;
      LinearLayout rateUsStarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rateUsStarsContainer == null) {
        break missingId;
      }

      id = R.id.rate_us_title;
      FontTextView rateUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateUsTitle == null) {
        break missingId;
      }

      // This is the last lookup; control reaches the constructor call below only after it
      // succeeds.
      id = R.id.submit;
      FontTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast passes only for a FrameLayout root; the nine children are passed in the
      // constructor's parameter order.
      return new RateUsDialogBinding((FrameLayout) rootView, rateUsBg, rateUsCloseBtnHitArea,
          rateUsCloseBtnImg, rateUsDescription, rateUsHand, rateUsMainImg, rateUsStarsContainer,
          rateUsTitle, submit);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
