/*
 * Wraps the layout_local_empty layout, whose ConstraintLayout root holds one EmptyView, so callers
 * can reach that view as noDataView. inflate builds the layout and hands it to bind, which checks
 * for no_data_view and either returns the binding or throws a NullPointerException naming the
 * missing id.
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

import com.game.paint.view.EmptyView;
import com.paint.by.number.coloring.book.R;

public final class LocalEmptyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EmptyView noDataView;

    public LocalEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView noDataView) {
        this.rootView = rootView;
        this.noDataView = noDataView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root joins parent through addView, and
        // only when attachToParent is true and parent is non-null.
        View root = inflater.inflate(R.layout.layout_local_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalEmptyBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // With a single lookup, a break always means no_data_view was absent, and id then holds
        // R.id.no_data_view.
        missingId: {
            id = R.id.no_data_view;
            EmptyView noDataView = ViewBindings.findChildViewById(rootView, id);
            if (noDataView == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, since it is cast before construction.
            return new LocalEmptyBinding((ConstraintLayout) rootView, noDataView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
