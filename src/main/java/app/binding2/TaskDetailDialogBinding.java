/*
 * Inflates the dialog_fragment_task_detail layout and turns its 23 child views into final fields
 * next to the FrameLayout root. inflate and inflateAttached both end in bind, which walks the
 * children in a fixed order. Seventeen children are required and six are optional: the delete and
 * restart icons and labels, and the llDownload and llShare rows. An optional child becomes a null
 * field when the inflated layout lacks it, so callers must null-check it. Every required field is
 * non-null whenever the object was built through bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.game.paint.view.AppLoadingView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class TaskDetailDialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CardView cardPreviewContainer;

    @NonNull
    public final ConstraintLayout clContainer;

    /**
     * clDownload and llDownload are separate views with separate ids. clDownload is required,
     * while llDownload may be null, so code that reaches for the download row must use the field
     * it expects to exist.
     */
    @NonNull
    public final LinearLayout clDownload;

    /**
     * Required share container. It is distinct from the optional llShare row, which is found by a
     * different id.
     */
    @NonNull
    public final LinearLayout clShare;

    @NonNull
    public final AppCompatImageView icCloseWatermark;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * Null when the inflated layout has no iv_delete view; bind never tests this lookup.
     */
    @Nullable
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivDownload;

    @NonNull
    public final AppCompatImageView ivPreviewAnimation;

    /**
     * Null when the inflated layout has no iv_restart view; like ivDelete, bind does not require
     * it.
     */
    @Nullable
    public final AppCompatImageView ivRestart;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final AppCompatImageView ivVideoController;

    @NonNull
    public final AppCompatImageView ivWatermark;

    /**
     * Optional, so it may be null. Only clDownload is guaranteed to exist.
     */
    @Nullable
    public final LinearLayout llDownload;

    /**
     * Optional, so it may be null. Only clShare is guaranteed to exist.
     */
    @Nullable
    public final LinearLayout llShare;

    @NonNull
    public final LottieAnimationView lottiePreviewAnimation;

    @NonNull
    public final ConstraintLayout previewBg;

    @NonNull
    public final AppLoadingView progressView;

    @NonNull
    public final FontTextView tvContinue;

    /**
     * May be null for the same reason as ivDelete: its lookup is never tested.
     */
    @Nullable
    public final FontTextView tvDelete;

    @NonNull
    public final FontTextView tvDownload;

    /**
     * May be null, paired with the optional ivRestart.
     */
    @Nullable
    public final FontTextView tvRestart;

    @NonNull
    public final FontTextView tvShare;

    /**
     * The constructor stores whatever it is given without checking. The nullability annotations
     * describe the values bind passes in, not checks made here.
     */
    public TaskDetailDialogBinding(@NonNull FrameLayout rootView, @NonNull CardView cardPreviewContainer, @NonNull ConstraintLayout clContainer, @NonNull LinearLayout clDownload, @NonNull LinearLayout clShare, @NonNull AppCompatImageView icCloseWatermark, @NonNull AppCompatImageView ivClose, @Nullable AppCompatImageView ivDelete, @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivPreviewAnimation, @Nullable AppCompatImageView ivRestart, @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivVideoController, @NonNull AppCompatImageView ivWatermark, @Nullable LinearLayout llDownload, @Nullable LinearLayout llShare, @NonNull LottieAnimationView lottiePreviewAnimation, @NonNull ConstraintLayout previewBg, @NonNull AppLoadingView progressView, @NonNull FontTextView tvContinue, @Nullable FontTextView tvDelete, @NonNull FontTextView tvDownload, @Nullable FontTextView tvRestart, @NonNull FontTextView tvShare) {
        this.rootView = rootView;
        this.cardPreviewContainer = cardPreviewContainer;
        this.clContainer = clContainer;
        this.clDownload = clDownload;
        this.clShare = clShare;
        this.icCloseWatermark = icCloseWatermark;
        this.ivClose = ivClose;
        this.ivDelete = ivDelete;
        this.ivDownload = ivDownload;
        this.ivPreviewAnimation = ivPreviewAnimation;
        this.ivRestart = ivRestart;
        this.ivShare = ivShare;
        this.ivVideoController = ivVideoController;
        this.ivWatermark = ivWatermark;
        this.llDownload = llDownload;
        this.llShare = llShare;
        this.lottiePreviewAnimation = lottiePreviewAnimation;
        this.previewBg = previewBg;
        this.progressView = progressView;
        this.tvContinue = tvContinue;
        this.tvDelete = tvDelete;
        this.tvDownload = tvDownload;
        this.tvRestart = tvRestart;
        this.tvShare = tvShare;
    }

    @NonNull
    public static TaskDetailDialogBinding bind(@NonNull View view) {
        // id tracks the most recent required lookup, so that the exception at the bottom can name
        // the first missing view in this order.
        int id = R.id.card_preview_container;
        CardView cardPreviewContainer = (CardView) ViewBindings.findChildViewById(view, R.id.card_preview_container);
        if (cardPreviewContainer != null) {
            id = R.id.cl_container;
            ConstraintLayout clContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_container);
            if (clContainer != null) {
                id = R.id.cl_download;
                LinearLayout clDownload = (LinearLayout) ViewBindings.findChildViewById(view, R.id.cl_download);
                if (clDownload != null) {
                    id = R.id.cl_share;
                    LinearLayout clShare = (LinearLayout) ViewBindings.findChildViewById(view, R.id.cl_share);
                    if (clShare != null) {
                        id = R.id.ic_close_watermark;
                        AppCompatImageView icCloseWatermark = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ic_close_watermark);
                        if (icCloseWatermark != null) {
                            id = R.id.iv_close;
                            AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
                            if (ivClose != null) {
                                // Optional lookup: id is not updated and the result is not tested,
                                // so a missing iv_delete leaves the field null instead of failing.
                                // id still holds R.id.iv_close, but the next required lookup
                                // overwrites it before any check can fail.
                                AppCompatImageView ivDelete = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_delete);
                                id = R.id.iv_download;
                                AppCompatImageView ivDownload = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_download);
                                if (ivDownload != null) {
                                    id = R.id.iv_preview_animation;
                                    AppCompatImageView ivPreviewAnimation = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_preview_animation);
                                    if (ivPreviewAnimation != null) {
                                        // Optional, handled like iv_delete. id keeps
                                        // R.id.iv_preview_animation until iv_share is looked up.
                                        AppCompatImageView ivRestart = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_restart);
                                        id = R.id.iv_share;
                                        AppCompatImageView ivShare = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_share);
                                        if (ivShare != null) {
                                            id = R.id.iv_video_controller;
                                            AppCompatImageView ivVideoController = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_video_controller);
                                            if (ivVideoController != null) {
                                                id = R.id.iv_watermark;
                                                AppCompatImageView ivWatermark = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_watermark);
                                                if (ivWatermark != null) {
                                                    // Both rows are looked up without touching id or
                                                    // testing the result, so either can be null.
                                                    LinearLayout llDownload = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_download);
                                                    LinearLayout llShare = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_share);
                                                    id = R.id.lottie_preview_animation;
                                                    LottieAnimationView lottiePreviewAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.lottie_preview_animation);
                                                    if (lottiePreviewAnimation != null) {
                                                        id = R.id.preview_bg;
                                                        ConstraintLayout previewBg = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.preview_bg);
                                                        if (previewBg != null) {
                                                            id = R.id.progress_view;
                                                            AppLoadingView progressView = (AppLoadingView) ViewBindings.findChildViewById(view, R.id.progress_view);
                                                            if (progressView != null) {
                                                                id = R.id.tv_continue;
                                                                FontTextView tvContinue = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_continue);
                                                                if (tvContinue != null) {
                                                                    // Optional delete label; a null result is passed
                                                                    // straight through to the constructor.
                                                                    FontTextView tvDelete = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_delete);
                                                                    id = R.id.tv_download;
                                                                    FontTextView tvDownload = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_download);
                                                                    if (tvDownload != null) {
                                                                        // Optional restart label, handled like tv_delete.
                                                                        FontTextView tvRestart = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_restart);
                                                                        id = R.id.tv_share;
                                                                        FontTextView tvShare = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_share);
                                                                        if (tvShare != null) {
                                                                            // Reached only after all seventeen required checks
                                                                            // pass. The cast requires the layout root to be a
                                                                            // FrameLayout.
                                                                            return new TaskDetailDialogBinding((FrameLayout) view, cardPreviewContainer, clContainer, clDownload, clShare, icCloseWatermark, ivClose, ivDelete, ivDownload, ivPreviewAnimation, ivRestart, ivShare, ivVideoController, ivWatermark, llDownload, llShare, lottiePreviewAnimation, previewBg, progressView, tvContinue, tvDelete, tvDownload, tvRestart, tvShare);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required lookup returned null. For example, if every view up to
        // iv_close exists but iv_download is missing, id was last set to R.id.iv_download and the
        // message ends with its full resource name. An absent optional view never leads here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static TaskDetailDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent, so the root gets no parent layout params and is not attached; the
        // caller must add it itself.
        return inflateAttached(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TaskDetailDialogBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies the root's layout params; addView runs only when attachToParent is
        // true, and bind then resolves the children of the new root.
        View root = layoutInflater.inflate(R.layout.dialog_fragment_task_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
