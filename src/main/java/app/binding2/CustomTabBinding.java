/*
 * Binds a tab item layout whose ConstraintLayout root holds two background frames, one for the
 * selected state and one for the unselected state, plus a title text view. inflate creates the
 * layout unattached, adds it to the parent on request, and passes the root to bind. bind requires
 * all three children, reports the first one missing by its resource name, and casts the root last.
 * Callers get both frames at once, so showing the right state is up to code that toggles them.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout tabBackgroundSelected;

  @NonNull
  public final FrameLayout tabBackgroundUnselected;

  @NonNull
  public final FontTextView tabTitle;

  public CustomTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout tabBackgroundSelected, @NonNull FrameLayout tabBackgroundUnselected,
      @NonNull FontTextView tabTitle) {
    this.rootView = rootView;
    this.tabBackgroundSelected = tabBackgroundSelected;
    this.tabBackgroundUnselected = tabBackgroundUnselected;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning the parent. A true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // The three IDs are checked in declaration order. If tab_background_unselected is absent,
      // the break happens with id equal to R.id.tab_background_unselected and tab_title is never
      // looked up.
      id = R.id.tab_background_selected;
      FrameLayout tabBackgroundSelected = ViewBindings.findChildViewById(rootView, id);
      if (tabBackgroundSelected == null) {
        break missingId;
      }

      id = R.id.tab_background_unselected;
      FrameLayout tabBackgroundUnselected = ViewBindings.findChildViewById(rootView, id);
      if (tabBackgroundUnselected == null) {
        break missingId;
      }

      id = R.id.tab_title;
      FontTextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a wrong root type surfaces as
      // ClassCastException only in layouts that have all three IDs.
      return new CustomTabBinding((ConstraintLayout) rootView, tabBackgroundSelected,
          tabBackgroundUnselected, tabTitle);
    }
    // id still holds the ID whose lookup failed, because each step sets it just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
