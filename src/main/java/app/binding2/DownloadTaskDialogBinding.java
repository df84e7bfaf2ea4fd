/*
 * Wraps the views of the dialog_fragment_download_task layout in one object, so callers reach each
 * child as a typed field instead of looking it up by id. Either inflate overload builds the layout
 * and hands its root to bind. bind looks up the nine children in a fixed order and either returns
 * a filled binding or throws for the first id it cannot find. The constructor only stores
 * references, so all checking happens in bind, and code that builds an instance directly must
 * supply non-null views itself.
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

public final class DownloadTaskDialogBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
     * FrameLayout, so the layout's top element must be one.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final Space centerSpace;

    @NonNull
    public final AppCompatImageView dialogCloseBtn;

    /**
     * Picture and video each have an image, a ProgressWrapper and a text view; bind resolves all
     * six through separate ids, so a layout missing any one of them fails.
     */
    @NonNull
    public final AppCompatImageView ivDownloadPicture;

    @NonNull
    public final AppCompatImageView ivDownloadVideo;

    @NonNull
    public final ProgressWrapper prDownloadPicture;

    @NonNull
    public final ProgressWrapper prDownloadVideo;

    @NonNull
    public final FontTextView tvDownloadPicture;

    @NonNull
    public final FontTextView tvDownloadVideo;

    @NonNull
    public final FontTextView tvTitle;

    public DownloadTaskDialogBinding(@NonNull FrameLayout rootView, @NonNull Space centerSpace,
            @NonNull AppCompatImageView dialogCloseBtn,
            @NonNull AppCompatImageView ivDownloadPicture,
            @NonNull AppCompatImageView ivDownloadVideo,
            @NonNull ProgressWrapper prDownloadPicture,
            @NonNull ProgressWrapper prDownloadVideo,
            @NonNull FontTextView tvDownloadPicture,
            @NonNull FontTextView tvDownloadVideo,
            @NonNull FontTextView tvTitle) {
        this.rootView = rootView;
        this.centerSpace = centerSpace;
        this.dialogCloseBtn = dialogCloseBtn;
        this.ivDownloadPicture = ivDownloadPicture;
        this.ivDownloadVideo = ivDownloadVideo;
        this.prDownloadPicture = prDownloadPicture;
        this.prDownloadVideo = prDownloadVideo;
        this.tvDownloadPicture = tvDownloadPicture;
        this.tvDownloadVideo = tvDownloadVideo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached; the caller must add it to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is always false here and done by addView below, so the view handed to bind is
        // the layout root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_fragment_download_task, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadTaskDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each lookup stores its id in id before searching, so after a break id still names the
        // view that was not found; for example, if tv_download_video is absent, id equals
        // R.id.tv_download_video and the seven views already found are discarded.
        missingId: {
            id = R.id.center_space;
            // findChildViewById returns null when no view under rootView carries this id, which is
            // the only case that triggers the break.
            Space centerSpace = ViewBindings.findChildViewById(rootView, id);
            if (centerSpace == null) {
                break missingId;
            }

            id = R.id.dialog_close_btn;
            AppCompatImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (dialogCloseBtn == null) {
                break missingId;
            }

            id = R.id.iv_download_picture;
            AppCompatImageView ivDownloadPicture = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadPicture == null) {
                break missingId;
            }

            id = R.id.iv_download_video;
            AppCompatImageView ivDownloadVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadVideo == null) {
                break missingId;
            }

            id = R.id.pr_download_picture;
            ProgressWrapper prDownloadPicture = ViewBindings.findChildViewById(rootView, id);
            if (prDownloadPicture == null) {
                break missingId;
            }

            id = R.id.pr_download_video;
            ProgressWrapper prDownloadVideo = ViewBindings.findChildViewById(rootView, id);
            if (prDownloadVideo == null) {
                break missingId;
            }

            id = R.id.tv_download_picture;
            FontTextView tvDownloadPicture = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadPicture == null) {
                break missingId;
            }

            id = R.id.tv_download_video;
            FontTextView tvDownloadVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            FontTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // rootView is not a FrameLayout.
            return new DownloadTaskDialogBinding((FrameLayout) rootView, centerSpace,
                    dialogCloseBtn, ivDownloadPicture, ivDownloadVideo, prDownloadPicture,
                    prDownloadVideo, tvDownloadPicture, tvDownloadVideo, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message shows a readable name rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
