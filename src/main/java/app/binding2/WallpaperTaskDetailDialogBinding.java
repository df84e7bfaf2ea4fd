/*
 * Inflates the dialog_fragment_wallpaper_task_detail layout and turns its 24 child views into
 * final fields next to the FrameLayout root. The set is like TaskDetailDialogBinding's without the
 * cl containers, plus a set-as-wallpaper icon, label, ProgressWrapper and the wallpaperButtonFlow
 * ConstraintLayout. inflate and inflateAttached both end in bind, which requires eighteen children
 * in a fixed order and accepts six as optional. The optional delete and restart views and the
 * llDownload and llShare rows may be null fields. Every other field is non-null when the object
 * was built through bind.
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
import com.game.paint.widget.ProgressWrapper;
import com.paint.by.number.coloring.book.R;

public final class WallpaperTaskDetailDialogBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CardView cardPreviewContainer;

    @NonNull
    public final AppCompatImageView icCloseWatermark;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * Null when the inflated layout has no iv_delete view; bind does not require it.
     */
    @Nullable
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivDownload;

    @NonNull
    public final AppCompatImageView ivPreviewAnimation;

    /**
     * Null when the inflated layout has no iv_restart view.
     */
    @Nullable
    public final AppCompatImageView ivRestart;

    /**
     * Required, unlike the delete and restart icons; bind fails if iv_set_as_wallpaper is absent.
     */
    @NonNull
    public final AppCompatImageView ivSetAsWallpaper;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final AppCompatImageView ivVideoController;

    @NonNull
    public final AppCompatImageView ivWatermark;

    /**
     * Optional, so it may be null. Unlike TaskDetailDialogBinding, this binding has no required
     * download container to fall back on.
     */
    @Nullable
    public final LinearLayout llDownload;

    /**
     * Optional, so it may be null, and there is no required share container in this layout.
     */
    @Nullable
    public final LinearLayout llShare;

    @NonNull
    public final LottieAnimationView lottiePreviewAnimation;

    /**
     * Required ProgressWrapper found by pr_set_as_wallpaper. The cast in bind needs the view under
     * that id to be a ProgressWrapper.
     */
    @NonNull
    public final ProgressWrapper prSetAsWallpaper;

    @NonNull
    public final ConstraintLayout previewBg;

    @NonNull
    public final AppLoadingView progressView;

    @NonNull
    public final FontTextView tvContinue;

    /**
     * May be null; its lookup is never tested.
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
    public final FontTextView tvSetAsWallpaper;

    @NonNull
    public final FontTextView tvShare;

    /**
     * Required ConstraintLayout and the last view bind checks, so it is reported only when every
     * earlier required view exists.
     */
    @NonNull
    public final ConstraintLayout wallpaperButtonFlow;

    /**
     * The constructor assigns the arguments as given without checks. Only bind enforces which
     * fields are non-null.
     */
    public WallpaperTaskDetailDialogBinding(@NonNull FrameLayout rootView, @NonNull CardView cardPreviewContainer, @NonNull AppCompatImageView icCloseWatermark, @NonNull AppCompatImageView ivClose, @Nullable AppCompatImageView ivDelete, @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivPreviewAnimation, @Nullable AppCompatImageView ivRestart, @NonNull AppCompatImageView ivSetAsWallpaper, @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivVideoController, @NonNull AppCompatImageView ivWatermark, @Nullable LinearLayout llDownload, @Nullable LinearLayout llShare, @NonNull LottieAnimationView lottiePreviewAnimation, @NonNull ProgressWrapper prSetAsWallpaper, @NonNull ConstraintLayout previewBg, @NonNull AppLoadingView progressView, @NonNull FontTextView tvContinue, @Nullable FontTextView tvDelete, @NonNull FontTextView tvDownload, @Nullable FontTextView tvRestart, @NonNull FontTextView tvSetAsWallpaper, @NonNull FontTextView tvShare, @NonNull ConstraintLayout wallpaperButtonFlow) {
        this.rootView = rootView;
        this.cardPreviewContainer = cardPreviewContainer;
        this.icCloseWatermark = icCloseWatermark;
        this.ivClose = ivClose;
        this.ivDelete = ivDelete;
        this.ivDownload = ivDownload;
        this.ivPreviewAnimation = ivPreviewAnimation;
        this.ivRestart = ivRestart;
        this.ivSetAsWallpaper = ivSetAsWallpaper;
        this.ivShare = ivShare;
        this.ivVideoController = ivVideoController;
        this.ivWatermark = ivWatermark;
        this.llDownload = llDownload;
        this.llShare = llShare;
        this.lottiePreviewAnimation = lottiePreviewAnimation;
        this.prSetAsWallpaper = prSetAsWallpaper;
        this.previewBg = previewBg;
        this.progressView = progressView;
        this.tvContinue = tvContinue;
        this.tvDelete = tvDelete;
        this.tvDownload = tvDownload;
        this.tvRestart = tvRestart;
        this.tvSetAsWallpaper = tvSetAsWallpaper;
        this.tvShare = tvShare;
        this.wallpaperButtonFlow = wallpaperButtonFlow;
    }

    @NonNull
    public static WallpaperTaskDetailDialogBinding bind(@NonNull View view) {
        // id follows the most recent required lookup, so the exception below names the first
        // missing view in this order.
        int id = R.id.card_preview_container;
        CardView cardPreviewContainer = (CardView) ViewBindings.findChildViewById(view, R.id.card_preview_container);
        if (cardPreviewContainer != null) {
            id = R.id.ic_close_watermark;
            AppCompatImageView icCloseWatermark = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ic_close_watermark);
            if (icCloseWatermark != null) {
                id = R.id.iv_close;
                AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
                if (ivClose != null) {
                    // Optional lookup: id is not changed and the result is not tested. id still
                    // holds R.id.iv_close, which is overwritten by the iv_download step before the
                    // next check.
                    AppCompatImageView ivDelete = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_delete);
                    id = R.id.iv_download;
                    AppCompatImageView ivDownload = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_download);
                    if (ivDownload != null) {
                        id = R.id.iv_preview_animation;
                        AppCompatImageView ivPreviewAnimation = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_preview_animation);
                        if (ivPreviewAnimation != null) {
                            // Optional, like iv_delete. id is next updated for
                            // iv_set_as_wallpaper, which is checked right after.
                            AppCompatImageView ivRestart = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_restart);
                            id = R.id.iv_set_as_wallpaper;
                            AppCompatImageView ivSetAsWallpaper = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_set_as_wallpaper);
                            if (ivSetAsWallpaper != null) {
                                id = R.id.iv_share;
                                AppCompatImageView ivShare = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_share);
                                if (ivShare != null) {
                                    id = R.id.iv_video_controller;
                                    AppCompatImageView ivVideoController = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_video_controller);
                                    if (ivVideoController != null) {
                                        id = R.id.iv_watermark;
                                        AppCompatImageView ivWatermark = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_watermark);
                                        if (ivWatermark != null) {
                                            // Both rows are fetched without updating id or testing
                                            // the result, so either may be null.
                                            LinearLayout llDownload = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_download);
                                            LinearLayout llShare = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_share);
                                            id = R.id.lottie_preview_animation;
                                            LottieAnimationView lottiePreviewAnimation = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.lottie_preview_animation);
                                            if (lottiePreviewAnimation != null) {
                                                id = R.id.pr_set_as_wallpaper;
                                                // The cast requires the view under
                                                // pr_set_as_wallpaper to be a ProgressWrapper, or a
                                                // ClassCastException is thrown instead of the
                                                // missing-view error.
                                                ProgressWrapper prSetAsWallpaper = (ProgressWrapper) ViewBindings.findChildViewById(view, R.id.pr_set_as_wallpaper);
                                                if (prSetAsWallpaper != null) {
                                                    id = R.id.preview_bg;
                                                    ConstraintLayout previewBg = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.preview_bg);
                                                    if (previewBg != null) {
                                                        id = R.id.progress_view;
                                                        AppLoadingView progressView = (AppLoadingView) ViewBindings.findChildViewById(view, R.id.progress_view);
                                                        if (progressView != null) {
                                                            id = R.id.tv_continue;
                                                            FontTextView tvContinue = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_continue);
                                                            if (tvContinue != null) {
                                                                // Optional delete label; it is passed on to the
                                                                // constructor even when null.
                                                                FontTextView tvDelete = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_delete);
                                                                id = R.id.tv_download;
                                                                FontTextView tvDownload = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_download);
                                                                if (tvDownload != null) {
                                                                    // Optional restart label, handled like tv_delete.
                                                                    FontTextView tvRestart = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_restart);
                                                                    id = R.id.tv_set_as_wallpaper;
                                                                    FontTextView tvSetAsWallpaper = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_set_as_wallpaper);
                                                                    if (tvSetAsWallpaper != null) {
                                                                        id = R.id.tv_share;
                                                                        FontTextView tvShare = (FontTextView) ViewBindings.findChildViewById(view, R.id.tv_share);
                                                                        if (tvShare != null) {
                                                                            id = R.id.wallpaper_button_flow;
                                                                            // Last required lookup. If only this view is
                                                                            // missing, id is R.id.wallpaper_button_flow when the
                                                                            // exception is thrown.
                                                                            ConstraintLayout wallpaperButtonFlow = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.wallpaper_button_flow);
                                                                            if (wallpaperButtonFlow != null) {
                                                                                // Reached only after all eighteen required checks
                                                                                // pass. The cast requires the layout root to be a
                                                                                // FrameLayout.
                                                                                return new WallpaperTaskDetailDialogBinding((FrameLayout) view, cardPreviewContainer, icCloseWatermark, ivClose, ivDelete, ivDownload, ivPreviewAnimation, ivRestart, ivSetAsWallpaper, ivShare, ivVideoController, ivWatermark, llDownload, llShare, lottiePreviewAnimation, prSetAsWallpaper, previewBg, progressView, tvContinue, tvDelete, tvDownload, tvRestart, tvSetAsWallpaper, tvShare, wallpaperButtonFlow);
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
        }
        // Reached when any required lookup returned null. For example, if every view through
        // iv_share exists but iv_video_controller does not, the message ends with the full
        // resource name of iv_video_controller. Optional views never lead here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static WallpaperTaskDetailDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and no attachment, the root gets no parent layout params and is left
        // for the caller to add.
        return inflateAttached(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static WallpaperTaskDetailDialogBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is inflated with the parent's layout params but not added. It is attached only
        // when attachToParent is true, and bind then resolves its children.
        View root = layoutInflater.inflate(R.layout.dialog_fragment_wallpaper_task_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
