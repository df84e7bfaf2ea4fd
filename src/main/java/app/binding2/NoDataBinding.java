/*
 * Exposes the title, description and try-again text views of layout_no_data under a
 * ConstraintLayout root. Inflating passes the new root to bind, which looks up tv_description,
 * tv_title and tv_try_again in that order. The first id not found is turned into a
 * NullPointerException message; otherwise the three views and the root are stored together.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class NoDataBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FontTextView tvDescription;

    @NonNull
    public final FontTextView tvTitle;

    /**
     * Typed as AppCompatTextView, unlike the two FontTextView fields above.
     */
    @NonNull
    public final AppCompatTextView tvTryAgain;

    public NoDataBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView tvDescription,
            @NonNull FontTextView tvTitle, @NonNull AppCompatTextView tvTryAgain) {
        this.rootView = rootView;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
        this.tvTryAgain = tvTryAgain;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params; attaching is a separate addView call, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_no_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoDataBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id always holds the lookup in progress; for example, a missing tv_try_again puts its
        // resource name in the message even though the first two views were found.
        missingId: {
            id = R.id.tv_description;
            FontTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_title;
            FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_try_again;
            AppCompatTextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvTryAgain == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout.
            return new NoDataBinding((ConstraintLayout) rootView, tvDescription, tvTitle,
                    tvTryAgain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
