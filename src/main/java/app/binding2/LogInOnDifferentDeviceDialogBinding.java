/*
 * Inflates the dialog_log_in_on_different_device layout and keeps typed references to its root
 * ConstraintLayout, two image views and three FontTextViews. inflate and inflateAttached both end
 * in bind, which finds each child once and stops with an error on the first one that is absent.
 * getRoot returns the root, which is the view to install as the dialog content.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class LogInOnDifferentDeviceDialogBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivTopView;

    @NonNull
    public final FontTextView tvDescription;

    @NonNull
    public final FontTextView tvLogInAgain;

    @NonNull
    public final FontTextView tvLogInLater;

    public LogInOnDifferentDeviceDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivTopView, @NonNull FontTextView tvDescription, @NonNull FontTextView tvLogInAgain, @NonNull FontTextView tvLogInLater) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivTopView = ivTopView;
        this.tvDescription = tvDescription;
        this.tvLogInAgain = tvLogInAgain;
        this.tvLogInLater = tvLogInLater;
    }

    @NonNull
    public static LogInOnDifferentDeviceDialogBinding bind(@NonNull View view) {
        // id always holds the id of the view being looked up next, so when a lookup returns null
        // the exception below names exactly that view. Each assignment must stay just before its
        // lookup, or the message would point at the wrong view.
        int id = R.id.iv_close;
        AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.iv_top_view;
            AppCompatImageView ivTopView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_top_view);
            if (ivTopView != null) {
                id = R.id.tv_description;
                FontTextView tvDescription = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_description);
                if (tvDescription != null) {
                    id = R.id.tv_log_in_again;
                    FontTextView tvLogInAgain = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_log_in_again);
                    if (tvLogInAgain != null) {
                        id = R.id.tv_log_in_later;
                        FontTextView tvLogInLater = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_log_in_later);
                        if (tvLogInLater != null) {
                            // The passed view is cast to ConstraintLayout, so the root of the
                            // bound layout must be that type. Any other root type fails here with
                            // a ClassCastException instead of the missing-view error.
                            return new LogInOnDifferentDeviceDialogBinding((ConstraintLayout) view, ivClose, ivTopView, tvDescription, tvLogInAgain, tvLogInLater);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five nested checks fails. getResourceName expands the
        // remembered id to its full name in the form package:id/name. For example, if iv_close
        // exists but iv_top_view does not, id was last set to R.id.iv_top_view and the message
        // ends with that name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LogInOnDifferentDeviceDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateAttached(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LogInOnDifferentDeviceDialogBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the inflater builds the root's layout
        // params from that parent without adding it. The addView below then attaches the root only
        // when attachToParent asks for it.
        View root = layoutInflater.inflate(R.layout.dialog_log_in_on_different_device, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
