/*
 * Binds the highlight-areas settings dialog layout to typed fields. inflate produces the root
 * view, and bind finds one content container, three highlight-area item views and two text views
 * under it. It returns a holder with all six, or throws for the first id it cannot find. The root
 * is kept as a plain View and never cast, so the layout may use any root type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.SettingsHighlightAreaItemView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class HighlightAreasDialogBinding implements ViewBinding {
  /**
   * Plain View because bind never casts it; getRoot returns it unchanged, so callers needing a
   * specific layout type must cast it themselves.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout dialogContentLayout;

  @NonNull
  public final SettingsHighlightAreaItemView highlightAreaGray;

  @NonNull
  public final SettingsHighlightAreaItemView highlightAreaGridBlue;

  @NonNull
  public final SettingsHighlightAreaItemView highlightAreaGridPink;

  @NonNull
  public final FontTextView tvContinue;

  @NonNull
  public final FontTextView tvTitle;

  public HighlightAreasDialogBinding(@NonNull View rootView,
      @NonNull ConstraintLayout dialogContentLayout,
      @NonNull SettingsHighlightAreaItemView highlightAreaGray,
      @NonNull SettingsHighlightAreaItemView highlightAreaGridBlue,
      @NonNull SettingsHighlightAreaItemView highlightAreaGridPink,
      @NonNull FontTextView tvContinue, @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.dialogContentLayout = dialogContentLayout;
    this.highlightAreaGray = highlightAreaGray;
    this.highlightAreaGridBlue = highlightAreaGridBlue;
    this.highlightAreaGridPink = highlightAreaGridPink;
    this.tvContinue = tvContinue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightAreasDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightAreasDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent only supplying layout parameters; it is added
    // to parent afterwards only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_settings_highlight_areas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightAreasDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id leaves the block and is reported.
    int id;
    missingId: {
      id = R.id.dialog_content_layout;
      // findChildViewById searches the views below rootView, so each of these ids must sit under
      // the root rather than on the root itself.
      ConstraintLayout dialogContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentLayout == null) {
        break missingId;
      }

      id = R.id.highlight_area_gray;
      SettingsHighlightAreaItemView highlightAreaGray = ViewBindings.findChildViewById(rootView, id);
      if (highlightAreaGray == null) {
        break missingId;
      }

      id = R.id.highlight_area_grid_blue;
      SettingsHighlightAreaItemView highlightAreaGridBlue = ViewBindings.findChildViewById(rootView, id);
      if (highlightAreaGridBlue == null) {
        break missingId;
      }

      id = R.id.highlight_area_grid_pink;
      SettingsHighlightAreaItemView highlightAreaGridPink = ViewBindings.findChildViewById(rootView, id);
      if (highlightAreaGridPink == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      FontTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six views are non-null at this point, matching the @NonNull fields; the root is passed
      // through uncast.
      return new HighlightAreasDialogBinding(rootView, dialogContentLayout, highlightAreaGray,
          highlightAreaGridBlue, highlightAreaGridPink, tvContinue, tvTitle);
    }
    // id keeps the value from the last assignment before the break. For example, with the gray and
    // grid_blue items found but grid_pink absent, the exception names highlight_area_grid_pink and
    // the two text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
