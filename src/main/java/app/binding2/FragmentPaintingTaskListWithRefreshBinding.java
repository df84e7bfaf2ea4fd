/*
 * Binds the fragment_painting_task_list_with_refresh layout: a ConstraintLayout root holding an
 * empty-state view, two loading indicators, a SmartRefreshLayout with its classic header and
 * footer, and the task RecyclerView. inflate creates the tree, and bind resolves seven children by
 * id in a fixed order. A binding is returned only when all seven are present; otherwise bind
 * throws, naming the first id it could not find.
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

import com.game.paint.view.AppLoadingView;
import com.game.paint.view.ListNoDataItemView;
import com.paint.by.number.coloring.book.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentPaintingTaskListWithRefreshBinding implements ViewBinding {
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
  public final ListNoDataItemView empty;

  @NonNull
  public final ProgressBar loading;

  /**
   * Found under id loading_ad, separate from the loading ProgressBar; bind requires both to exist.
   */
  @NonNull
  public final AppLoadingView loadingAd;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Header and footer are looked up from the fragment's root like the other children, not from
   * refreshLayout, so they only need to sit somewhere below the root.
   */
  @NonNull
  public final ClassicsFooter refreshLayoutFooter;

  @NonNull
  public final ClassicsHeader refreshLayoutHeader;

  @NonNull
  public final RecyclerView taskList;

  public FragmentPaintingTaskListWithRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ListNoDataItemView empty,
      @NonNull ProgressBar loading, @NonNull AppLoadingView loadingAd,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ClassicsFooter refreshLayoutFooter,
      @NonNull ClassicsHeader refreshLayoutHeader, @NonNull RecyclerView rvPaintingTaskList) {
    this.rootView = rootView;
    this.container = clContainer;
    this.empty = empty;
    this.loading = loading;
    this.loadingAd = loadingAd;
    this.refreshLayout = refreshLayout;
    this.refreshLayoutFooter = refreshLayoutFooter;
    this.refreshLayoutHeader = refreshLayoutHeader;
    this.taskList = rvPaintingTaskList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaintingTaskListWithRefreshBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaintingTaskListWithRefreshBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaintingTaskListWithRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of any other type throws ClassCastException before any of the
      // seven lookups run.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.empty;
      ListNoDataItemView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_ad;
      AppLoadingView loadingAd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Checked after refresh_layout, so if the refresh layout is missing, its header and footer
      // are never searched.
      id = R.id.refresh_layout_footer;
      ClassicsFooter refreshLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutFooter == null) {
        break missingId;
      }

      id = R.id.refresh_layout_header;
      ClassicsHeader refreshLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayoutHeader == null) {
        break missingId;
      }

      id = R.id.rv_painting_task_list;
      RecyclerView rvPaintingTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvPaintingTaskList == null) {
        break missingId;
      }

      return new FragmentPaintingTaskListWithRefreshBinding((ConstraintLayout) rootView, clContainer,
          empty, loading, loadingAd, refreshLayout, refreshLayoutFooter, refreshLayoutHeader,
          rvPaintingTaskList);
    }
    // id holds the step that failed. For example, with empty, loading and loading_ad found but
    // refresh_layout absent, the message reports refresh_layout even if the header and footer are
    // also absent. Only one missing id is ever reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
