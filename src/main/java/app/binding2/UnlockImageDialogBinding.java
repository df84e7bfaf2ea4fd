/*
 * Gives typed access to the twelve child views of the unlock-image dialog layout and to its
 * FrameLayout root. inflate creates the layout, attaches it only when asked and hands the root to
 * bind. bind checks the children one id at a time in a fixed nested order. It builds the binding
 * only when all twelve are present, and otherwise throws a NullPointerException naming the first
 * id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.paint.by.number.coloring.book.R;

public final class UnlockImageDialogBinding implements ViewBinding {
	@NonNull
	public final LinearLayout watchLayout;
	@NonNull
	public final FontTextView titleText;
	@NonNull
	public final AppCompatImageView dialogUnlockImage;
	@NonNull
	public final LinearLayout removeAllAdsLayout;
	@NonNull
	public final FontTextView removeAllAdsText;
	@NonNull
	public final FontTextView subtitleText;
	@NonNull
	public final AppCompatImageView closeButton;
	@NonNull
	public final AppCompatImageView removeAllAdsIcon;
	/**
	 * A spinner view from the SpinKit library, looked up the same way as the platform views.
	 */
	@NonNull
	public final SpinKitView watchProgress;
	@NonNull
	public final FontTextView watchText;
	@NonNull
	public final FrameLayout rootLayout;
	@NonNull
	public final AppCompatImageView watchIcon;
	@NonNull
	public final ConstraintLayout dialogContentLayout;


	/**
	 * Parameters follow bind's lookup order, not the field order. Four share AppCompatImageView
	 * and four share FontTextView, so a reordering would still compile yet swap views.
	 */
	public UnlockImageDialogBinding(@NonNull FrameLayout rootLayout, @NonNull LinearLayout watchLayout,
	                                 @NonNull ConstraintLayout dialogContentLayout,
	                                 @NonNull AppCompatImageView dialogUnlockImage,
	                                 @NonNull AppCompatImageView closeButton,
	                                 @NonNull AppCompatImageView removeAllAdsIcon,
	                                 @NonNull AppCompatImageView watchIcon,
	                                 @NonNull SpinKitView watchProgress,
	                                 @NonNull LinearLayout removeAllAdsLayout,
	                                 @NonNull FontTextView removeAllAdsText, @NonNull FontTextView subtitleText,
	                                 @NonNull FontTextView titleText, @NonNull FontTextView watchText) {
		this.rootLayout = rootLayout;
		this.watchLayout = watchLayout;
		this.dialogContentLayout = dialogContentLayout;
		this.dialogUnlockImage = dialogUnlockImage;
		this.closeButton = closeButton;
		this.removeAllAdsIcon = removeAllAdsIcon;
		this.watchIcon = watchIcon;
		this.watchProgress = watchProgress;
		this.removeAllAdsLayout = removeAllAdsLayout;
		this.removeAllAdsText = removeAllAdsText;
		this.subtitleText = subtitleText;
		this.titleText = titleText;
		this.watchText = watchText;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static UnlockImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the root is returned detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static UnlockImageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
	                                               boolean attachToParent) {
		// The parent only supplies layout parameters; the root is added below when requested, and
		// that needs a non-null parent or addView throws.
		View root = inflater.inflate(R.layout.dialog_unlock_image, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static UnlockImageDialogBinding bind(@NonNull View rootView) {
		// Each lookup records its id first so a missing view can be named in the exception
		int id;
		id = R.id.cl_watch;
		// The first missing view ends the chain. For example, an absent iv_close means the three
		// ids before it were found, and the eight after it are never searched.
		LinearLayout watchLayout = ViewBindings.findChildViewById(rootView, R.id.cl_watch);
		if (watchLayout != null) {
			id = R.id.dialog_content_layout;
			ConstraintLayout dialogContentLayout = ViewBindings.findChildViewById(rootView, R.id.dialog_content_layout);
			if (dialogContentLayout != null) {
				id = R.id.dialog_unlock_image_top_center;
				AppCompatImageView dialogUnlockImage = ViewBindings.findChildViewById(rootView, R.id.dialog_unlock_image_top_center);
				if (dialogUnlockImage != null) {
					id = R.id.iv_close;
					AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.iv_close);
					if (closeButton != null) {
						id = R.id.iv_remove_all_ads;
						AppCompatImageView removeAllAdsIcon = ViewBindings.findChildViewById(rootView, R.id.iv_remove_all_ads);
						if (removeAllAdsIcon != null) {
							id = R.id.iv_watch;
							AppCompatImageView watchIcon = ViewBindings.findChildViewById(rootView, R.id.iv_watch);
							if (watchIcon != null) {
								id = R.id.iv_watch_progress;
								SpinKitView watchProgress = ViewBindings.findChildViewById(rootView, R.id.iv_watch_progress);
								if (watchProgress != null) {
									id = R.id.remove_all_ads;
									LinearLayout removeAllAdsLayout = ViewBindings.findChildViewById(rootView, R.id.remove_all_ads);
									if (removeAllAdsLayout != null) {
										id = R.id.tv_remove_all_ads;
										FontTextView removeAllAdsText = ViewBindings.findChildViewById(rootView, R.id.tv_remove_all_ads);
										if (removeAllAdsText != null) {
											id = R.id.tv_subtitle;
											FontTextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.tv_subtitle);
											if (subtitleText != null) {
												id = R.id.tv_title;
												FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
												if (titleText != null) {
													id = R.id.tv_watch;
													FontTextView watchText = ViewBindings.findChildViewById(rootView, R.id.tv_watch);
													if (watchText != null) {
														// Reached only after all twelve lookups succeed; the
														// cast requires the layout's top element to be a
														// FrameLayout.
														return new UnlockImageDialogBinding((FrameLayout) rootView,
																watchLayout, dialogContentLayout,
																dialogUnlockImage, closeButton, removeAllAdsIcon,
																watchIcon, watchProgress, removeAllAdsLayout,
																removeAllAdsText, subtitleText, titleText, watchText);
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
		// id holds the last id assigned before the failed lookup, which is the id that lookup
		// searched for.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
