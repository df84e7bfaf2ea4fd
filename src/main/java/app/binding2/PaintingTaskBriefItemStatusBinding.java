/*
 * Binds the status overlay of a brief painting-task item: a FrameLayout root that is also exposed
 * as statusView, holding a ProgressTextImageLayout and a PaintingTaskTagView. Both inflate
 * overloads end in bind. bind looks up the two children by ID and builds the binding only when
 * both exist. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.PaintingTaskTagView;
import com.game.paint.view.ProgressTextImageLayout;
import com.paint.by.number.coloring.book.R;

public final class PaintingTaskBriefItemStatusBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressTextImageLayout ivDoneLabel;

  @NonNull
  public final PaintingTaskTagView ivNew;

  /**
   * statusView is the root itself, so it and rootView are always the same object.
   */
  @NonNull
  public final FrameLayout statusView;

  public PaintingTaskBriefItemStatusBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressTextImageLayout ivDoneLabel, @NonNull PaintingTaskTagView ivNew,
      @NonNull FrameLayout statusView) {
    this.rootView = rootView;
    this.ivDoneLabel = ivDoneLabel;
    this.ivNew = ivNew;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintingTaskBriefItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaintingTaskBriefItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only shapes its layout parameters.
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_painting_task_brief_item_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintingTaskBriefItemStatusBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_done_label;
      ProgressTextImageLayout ivDoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneLabel == null) {
        break missingId;
      }

      // Reached only when iv_done_label was found, so with both views absent the message names
      // iv_done_label.
      id = R.id.iv_new;
      PaintingTaskTagView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      // The root is cast only after both children are confirmed. With a wrong root type and a
      // missing child, the missing-view error therefore wins over ClassCastException.
      FrameLayout statusView = (FrameLayout) rootView;

      return new PaintingTaskBriefItemStatusBinding((FrameLayout) rootView, ivDoneLabel, ivNew,
          statusView);
    }
    // The stored ID is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
