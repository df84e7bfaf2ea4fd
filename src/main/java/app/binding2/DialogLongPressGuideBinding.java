/*
 * Binds the long-press guide dialog layout, whose root is a CardView, to typed references for a
 * PaintHandlerGuideView, an image view and two FontTextViews. Both inflate overloads end in bind,
 * which resolves the four children by ID in a fixed order. A binding is built only when every
 * child is present; otherwise the first absent ID is reported in a NullPointerException. The
 * constructor just stores the references it is given, and getRoot returns the CardView.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.PaintHandlerGuideView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class DialogLongPressGuideBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final PaintHandlerGuideView guideAnimation;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final FontTextView tvDescription;

  @NonNull
  public final FontTextView tvGetIt;

  public DialogLongPressGuideBinding(@NonNull CardView rootView,
      @NonNull PaintHandlerGuideView guideAnimation, @NonNull AppCompatImageView ivCancel,
      @NonNull FontTextView tvDescription, @NonNull FontTextView tvGetIt) {
    this.rootView = rootView;
    this.guideAnimation = guideAnimation;
    this.ivCancel = ivCancel;
    this.tvDescription = tvDescription;
    this.tvGetIt = tvGetIt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLongPressGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout parameters
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLongPressGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. The view is added to the parent manually
    // below, and only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_long_press_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLongPressGuideBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID reported in the exception.
    int id;
    // The order is guide_animation, iv_cancel, tv_description, tv_get_it. If iv_cancel and
    // tv_get_it are both absent, the message names iv_cancel.
    missingId: {
      id = R.id.guide_animation;
      // The found view must actually be a PaintHandlerGuideView; a view of another type fails this
      // assignment with ClassCastException.
      PaintHandlerGuideView guideAnimation = ViewBindings.findChildViewById(rootView, id);
      if (guideAnimation == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tv_description;
      FontTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_get_it;
      FontTextView tvGetIt = ViewBindings.findChildViewById(rootView, id);
      if (tvGetIt == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed; the children were already confirmed
      // above.
      return new DialogLongPressGuideBinding((CardView) rootView, guideAnimation, ivCancel,
          tvDescription, tvGetIt);
    }
    // getResourceName converts the stored ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
