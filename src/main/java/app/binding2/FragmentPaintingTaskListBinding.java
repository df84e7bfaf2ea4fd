/*
 * Binds the fragment_painting_task_list layout: a ConstraintLayout root holding an EmptyView, a
 * ProgressBar and a RecyclerView. bind casts the root once for the container field and again for
 * rootView. It then finds the three children in order and throws with the name of the first
 * missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.EmptyView;
import com.paint.by.number.coloring.book.R;

public final class FragmentPaintingTaskListBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The root view
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final ProgressBar loading;

  /**
   * Filled from the view with id rv_painting_task_list; the field and constructor parameter names
   * differ from that id.
   */
  @NonNull
  public final RecyclerView taskList;

  public FragmentPaintingTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull EmptyView empty,
      @NonNull ProgressBar loading, @NonNull RecyclerView rvPaintingTaskList) {
    this.rootView = rootView;
    this.container = clContainer;
    this.empty = empty;
    this.loading = loading;
    this.taskList = rvPaintingTaskList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaintingTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaintingTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_painting_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaintingTaskListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_painting_task_list;
      RecyclerView rvPaintingTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvPaintingTaskList == null) {
        break missingId;
      }

      return new FragmentPaintingTaskListBinding((ConstraintLayout) rootView, clContainer, empty,
          loading, rvPaintingTaskList);
    }
    // id still holds the last id tried. For example, if empty and loading are found but
    // rv_painting_task_list is not, the message names rv_painting_task_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
