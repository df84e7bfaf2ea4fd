/*
 * Binds the task-list tab layout, which is attached straight into a caller-supplied parent instead
 * of keeping its own root. inflate adds the layout's views to parent and then binds parent itself,
 * so the holder's root is the caller's container and all seven lookups search under it. The tab
 * holds paired activated and inactivated containers, icons and red dots, plus one label. Which
 * pair is shown is left to callers.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class TaskListContainerTabBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. When built through inflate, this is the caller's parent
   * container, not a view created from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivTabActivated;

  @NonNull
  public final AppCompatImageView ivTabInactivated;

  @NonNull
  public final View redDotActivated;

  @NonNull
  public final View redDotInactivated;

  @NonNull
  public final ConstraintLayout tabActivatedContainer;

  @NonNull
  public final ConstraintLayout tabInactivatedContainer;

  @NonNull
  public final FontTextView tvTab;

  public TaskListContainerTabBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivTabActivated, @NonNull AppCompatImageView ivTabInactivated,
      @NonNull View redDotActivated, @NonNull View redDotInactivated,
      @NonNull ConstraintLayout tabActivatedContainer,
      @NonNull ConstraintLayout tabInactivatedContainer, @NonNull FontTextView tvTab) {
    this.rootView = rootView;
    this.ivTabActivated = ivTabActivated;
    this.ivTabInactivated = ivTabInactivated;
    this.redDotActivated = redDotActivated;
    this.redDotInactivated = redDotInactivated;
    this.tabActivatedContainer = tabActivatedContainer;
    this.tabInactivatedContainer = tabInactivatedContainer;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListContainerTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit despite @NonNull, because the annotation is not enforced at runtime. A
    // null parent fails here with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so there is no detached mode.
    // Calling it twice on the same parent adds a second copy, and bind then binds whichever copy
    // each lookup reaches first.
    inflater.inflate(R.layout.layout_task_list_container_tab, parent);
    // Binding parent instead of the inflated result works because the new views now sit below
    // parent. Any other views that parent already holds are part of the search too.
    return bind(parent);
  }

  @NonNull
  public static TaskListContainerTabBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.iv_tab_activated;
      // findChildViewById searches the views below rootView, so parent's own id never counts as a
      // match.
      AppCompatImageView ivTabActivated = ViewBindings.findChildViewById(rootView, id);
      if (ivTabActivated == null) {
        break missingId;
      }

      id = R.id.iv_tab_inactivated;
      AppCompatImageView ivTabInactivated = ViewBindings.findChildViewById(rootView, id);
      if (ivTabInactivated == null) {
        break missingId;
      }

      id = R.id.red_dot_activated;
      View redDotActivated = ViewBindings.findChildViewById(rootView, id);
      if (redDotActivated == null) {
        break missingId;
      }

      id = R.id.red_dot_inactivated;
      View redDotInactivated = ViewBindings.findChildViewById(rootView, id);
      if (redDotInactivated == null) {
        break missingId;
      }

      id = R.id.tab_activated_container;
      ConstraintLayout tabActivatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabActivatedContainer == null) {
        break missingId;
      }

      id = R.id.tab_inactivated_container;
      ConstraintLayout tabInactivatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabInactivatedContainer == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      FontTextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      return new TaskListContainerTabBinding(rootView, ivTabActivated, ivTabInactivated,
          redDotActivated, redDotInactivated, tabActivatedContainer, tabInactivatedContainer, tvTab);
    }
    // id keeps the value assigned just before the failing lookup. For example, with both icons and
    // red_dot_activated found but red_dot_inactivated missing, the message names
    // red_dot_inactivated and the remaining three ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
