/*
 * Gives typed access to the views of the dialog_fragment_share_task layout. These are a
 * FrameLayout root with a Space and a close image, an image, a ProgressWrapper and a text view for
 * picture and again for video, and a title. The inflate overloads build the layout and pass its
 * root to bind, which resolves the nine children in a fixed order and returns a binding only when
 * all are present. Otherwise instances are plain holders: the constructor stores what it is given
 * without checking.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.game.paint.widget.ProgressWrapper;
import com.paint.by.number.coloring.book.R;

public final class ShareTaskDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; it comes from casting the view passed to bind.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Space centerSpace;

    @NonNull
    public final AppCompatImageView dialogCloseBtn;

    @NonNull
    public final AppCompatImageView ivSharePicture;

    @NonNull
    public final AppCompatImageView ivShareVideo;

    /**
     * Each ProgressWrapper field holds whatever view carries its id; bind fails if either one is
     * absent.
     */
    @NonNull
    public final ProgressWrapper prSharePicture;

    @NonNull
    public final ProgressWrapper prShareVideo;

    @NonNull
    public final FontTextView tvSharePicture;

    @NonNull
    public final FontTextView tvShareVideo;

    @NonNull
    public final FontTextView tvTitle;

    public ShareTaskDialogBinding(@NonNull FrameLayout rootView, @NonNull Space centerSpace,
            @NonNull AppCompatImageView dialogCloseBtn,
            @NonNull AppCompatImageView ivSharePicture,
            @NonNull AppCompatImageView ivShareVideo,
            @NonNull ProgressWrapper prSharePicture,
            @NonNull ProgressWrapper prShareVideo,
            @NonNull FontTextView tvSharePicture,
            @NonNull FontTextView tvShareVideo,
            @NonNull FontTextView tvTitle) {
        this.rootView = rootView;
        this.centerSpace = centerSpace;
        this.dialogCloseBtn = dialogCloseBtn;
        this.ivSharePicture = ivSharePicture;
        this.ivShareVideo = ivShareVideo;
        this.prSharePicture = prSharePicture;
        this.prShareVideo = prShareVideo;
        this.tvSharePicture = tvSharePicture;
        this.tvShareVideo = tvShareVideo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach, which leaves the root without
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attach false lets the inflater give the root params for
        // that container, yet still return the root itself; attaching is left to the addView step.
        View root = inflater.inflate(R.layout.dialog_fragment_share_task, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareTaskDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Every step assigns id before searching, so a break leaves id on the first view not
        // found; for example, if pr_share_video is missing, the message names pr_share_video and
        // the five views already found are discarded.
        missingId: {
            id = R.id.center_space;
            // Null here means no view under rootView carries this id.
            Space centerSpace = ViewBindings.findChildViewById(rootView, id);
            if (centerSpace == null) {
                break missingId;
            }

            id = R.id.dialog_close_btn;
            AppCompatImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (dialogCloseBtn == null) {
                break missingId;
            }

            id = R.id.iv_share_picture;
            AppCompatImageView ivSharePicture = ViewBindings.findChildViewById(rootView, id);
            if (ivSharePicture == null) {
                break missingId;
            }

            id = R.id.iv_share_video;
            AppCompatImageView ivShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivShareVideo == null) {
                break missingId;
            }

            id = R.id.pr_share_picture;
            ProgressWrapper prSharePicture = ViewBindings.findChildViewById(rootView, id);
            if (prSharePicture == null) {
                break missingId;
            }

            id = R.id.pr_share_video;
            ProgressWrapper prShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (prShareVideo == null) {
                break missingId;
            }

            id = R.id.tv_share_picture;
            FontTextView tvSharePicture = ViewBindings.findChildViewById(rootView, id);
            if (tvSharePicture == null) {
                break missingId;
            }

            id = R.id.tv_share_video;
            FontTextView tvShareVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvShareVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; a root that is not a FrameLayout makes
            // this cast throw ClassCastException.
            return new ShareTaskDialogBinding((FrameLayout) rootView, centerSpace, dialogCloseBtn,
                    ivSharePicture, ivShareVideo, prSharePicture, prShareVideo, tvSharePicture,
                    tvShareVideo, tvTitle);
        }
        // getResourceName converts the int id to its full name, so the error message shows a
        // readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
