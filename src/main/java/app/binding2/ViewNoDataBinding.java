/*
 * Binds the view_no_data empty-state layout: a ConstraintLayout root with an image, a title, a
 * subtitle and a button-named text view. inflate builds the tree, optionally adds it to parent,
 * and passes it to bind. bind resolves the four children in the order image, button, subtitle,
 * title, and throws naming the first id it cannot find.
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

public final class ViewNoDataBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * ImageView for empty data on your page(data missing)
   */
  @NonNull
  public final AppCompatImageView ivNoDataImage;

  /**
   * Typed FontTextView, not a button class, so the layout's tv_no_data_button must be a
   * FontTextView for bind to succeed.
   */
  @NonNull
  public final FontTextView tvNoDataButton;

  @NonNull
  public final FontTextView tvNoDataSubtitle;

  @NonNull
  public final FontTextView tvNoDataTitle;

  public ViewNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNoDataImage, @NonNull FontTextView tvNoDataButton,
      @NonNull FontTextView tvNoDataSubtitle, @NonNull FontTextView tvNoDataTitle) {
    this.rootView = rootView;
    this.ivNoDataImage = ivNoDataImage;
    this.tvNoDataButton = tvNoDataButton;
    this.tvNoDataSubtitle = tvNoDataSubtitle;
    this.tvNoDataTitle = tvNoDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards returns the layout's own root. With
    // true, inflate would return parent instead, and the ConstraintLayout cast in bind would be
    // applied to parent.
    View root = inflater.inflate(R.layout.view_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing image stops the block before any text view is searched, and id keeps
      // R.id.iv_no_data_image for the error message.
      id = R.id.iv_no_data_image;
      AppCompatImageView ivNoDataImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataImage == null) {
        break missingId;
      }

      id = R.id.tv_no_data_button;
      FontTextView tvNoDataButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataButton == null) {
        break missingId;
      }

      id = R.id.tv_no_data_subtitle;
      FontTextView tvNoDataSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_no_data_title;
      FontTextView tvNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ViewNoDataBinding((ConstraintLayout) rootView, ivNoDataImage, tvNoDataButton,
          tvNoDataSubtitle, tvNoDataTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
