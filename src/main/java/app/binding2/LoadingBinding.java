/*
 * Binds a layout with no child views to expose: inflate adds the layout_loading content into the
 * given parent, and the binding's root is that parent itself, not a new view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.paint.by.number.coloring.book.R;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public LoadingBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this two-argument inflate attaches the inflated content to
        // parent, which is why parent is checked first and then bound as the root.
        inflater.inflate(R.layout.layout_loading, parent);
        return bind(parent);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LoadingBinding(rootView);
    }
}
