/*
 * Holds the four text views of the dialog_exit_detail_confirm layout, under a FrameLayout root, as
 * typed fields. The inflate overloads create the layout and pass its root to bind, which resolves
 * tv_cancel, tv_exit, tv_subtitle_1 and tv_title in that order and throws on the first one that is
 * absent.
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

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class ExitConfirmDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FontTextView tvCancel;

    @NonNull
    public final FontTextView tvExit;

    @NonNull
    public final FontTextView tvSubtitle1;

    @NonNull
    public final FontTextView tvTitle;

    public ExitConfirmDialogBinding(@NonNull FrameLayout rootView, @NonNull FontTextView tvCancel,
            @NonNull FontTextView tvExit, @NonNull FontTextView tvSubtitle1,
            @NonNull FontTextView tvTitle) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvExit = tvExit;
        this.tvSubtitle1 = tvSubtitle1;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExitConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is neither given container layout params nor attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent; addView then attaches it only when asked, and in that case parent must be
        // non-null.
        View root = inflater.inflate(R.layout.dialog_exit_detail_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitConfirmDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // A break leaves id set to the failed lookup; for example, a missing tv_subtitle_1
        // produces a message with that id's resource name, while tv_cancel and tv_exit, already
        // found, are dropped.
        missingId: {
            id = R.id.tv_cancel;
            FontTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_exit;
            FontTextView tvExit = ViewBindings.findChildViewById(rootView, id);
            if (tvExit == null) {
                break missingId;
            }

            id = R.id.tv_subtitle_1;
            FontTextView tvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title;
            FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when none of the four lookups returned null; rootView must be a
            // FrameLayout or the cast throws.
            return new ExitConfirmDialogBinding((FrameLayout) rootView, tvCancel, tvExit,
                    tvSubtitle1, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
