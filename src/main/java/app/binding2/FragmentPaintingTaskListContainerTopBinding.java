/*
 * Binds the fragment_painting_task_list_container_top layout when it is inflated straight into an
 * existing parent, so the binding's root is that parent rather than a new view. inflateInto adds
 * the layout's views to parent. bind then finds the top container, the tab layout and the banner
 * frame beneath it by id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.CustomTabLayout;
import com.paint.by.number.coloring.book.R;

public final class FragmentPaintingTaskListContainerTopBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout clTopContainer;

  @NonNull
  public final CustomTabLayout customTabLayout;

  @NonNull
  public final FrameLayout viewBanner;

  public FragmentPaintingTaskListContainerTopBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clTopContainer, @NonNull CustomTabLayout customTabLayout,
      @NonNull FrameLayout viewBanner) {
    this.rootView = rootView;
    this.clTopContainer = clTopContainer;
    this.customTabLayout = customTabLayout;
    this.viewBanner = viewBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaintingTaskListContainerTopBinding inflateInto(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate with a non-null parent attaches the inflated views to it, so no
    // addView call follows.
    inflater.inflate(R.layout.fragment_painting_task_list_container_top, parent);
    return bind(parent);
  }

  @NonNull
  public static FragmentPaintingTaskListContainerTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search below rootView, so passing the parent used for inflation finds these views.
      // The first one absent ends the block, and its id is named in the exception.
      id = R.id.cl_top_container;
      ConstraintLayout clTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (clTopContainer == null) {
        break missingId;
      }

      id = R.id.customTabLayout;
      CustomTabLayout customTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTabLayout == null) {
        break missingId;
      }

      id = R.id.view_banner;
      FrameLayout viewBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner == null) {
        break missingId;
      }

      return new FragmentPaintingTaskListContainerTopBinding(rootView, clTopContainer,
          customTabLayout, viewBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
