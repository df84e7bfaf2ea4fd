/*
 * Wraps the layout_paint_guide layout, whose root FrameLayout is the only view this binding
 * exposes. inflate and inflateAttached inflate that layout and pass the result to bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.paint.by.number.coloring.book.R;

public final class PaintGuideLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    public PaintGuideLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PaintGuideLayoutBinding bind(@NonNull View view) {
        // bind looks up no child views. It rejects a null view with a NullPointerException whose
        // message is rootView, and otherwise casts the view, so a root of any other type fails
        // with a ClassCastException.
        if (view != null) {
            return new PaintGuideLayoutBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static PaintGuideLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAttached(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PaintGuideLayoutBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is inflated against the parent but not added, so it gets the parent's layout
        // params; addView attaches it only when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.layout_paint_guide, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
