/*
 * Gives typed access to the seven child views of the painting loading layout and to its
 * ConstraintLayout root. inflate creates the layout and, only when asked, adds it to the given
 * parent, then hands the root to bind. bind looks up each child by id in a fixed order, stopping
 * at the first missing one and throwing with that id's resource name. A binding exists only when
 * all seven children were found.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.game.paint.widget.ProgressWrapper;
import com.paint.by.number.coloring.book.R;

public final class PaintingTaskLoadingBinding implements ViewBinding {
	@NonNull
	public final CardView loadingImageCard;
	@NonNull
	public final FrameLayout loadingBackground;
	@NonNull
	public final ImageView loadingImageBackground1;
	@NonNull
	public final FrameLayout loadingImageBackground2;
	@NonNull
	public final ProgressWrapper loadingProgress;
	@NonNull
	public final FontTextView loadingText;
	@NonNull
	public final ConstraintLayout rootLayout;
	/**
	 * Typed as a plain View, unlike its image-named neighbours, so callers must cast it before
	 * using any image-specific method.
	 */
	@NonNull
	public final View loadingImage;


	public PaintingTaskLoadingBinding(@NonNull ConstraintLayout rootLayout,
	                                   @NonNull FrameLayout loadingBackground, @NonNull CardView loadingImageCard,
	                                   @NonNull View loadingImage,
	                                   @NonNull ImageView loadingImageBackground1,
	                                   @NonNull FrameLayout loadingImageBackground2,
	                                   @NonNull ProgressWrapper loadingProgress,
	                                   @NonNull FontTextView loadingText) {
		this.rootLayout = rootLayout;
		this.loadingBackground = loadingBackground;
		this.loadingImageCard = loadingImageCard;
		this.loadingImage = loadingImage;
		this.loadingImageBackground1 = loadingImageBackground1;
		this.loadingImageBackground2 = loadingImageBackground2;
		this.loadingProgress = loadingProgress;
		this.loadingText = loadingText;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static PaintingTaskLoadingBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates without a parent, so the root is returned detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PaintingTaskLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
	                                                 boolean attachToParent) {
		// The parent only supplies layout parameters here; adding is done explicitly below, and
		// passing true with a null parent makes addView throw.
		View root = inflater.inflate(R.layout.painting_task_loading_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PaintingTaskLoadingBinding bind(@NonNull View rootView) {
		// Each lookup records its id first so a missing view can be named in the exception
		int id;
		id = R.id.cv_loading_background;
		FrameLayout loadingBackground = ViewBindings.findChildViewById(rootView, R.id.cv_loading_background);
		if (loadingBackground != null) {
			id = R.id.cv_loading_image;
			CardView loadingImageCard = ViewBindings.findChildViewById(rootView, R.id.cv_loading_image);
			if (loadingImageCard != null) {
				id = R.id.iv_loading_image;
				View loadingImage = ViewBindings.findChildViewById(rootView, R.id.iv_loading_image);
				if (loadingImage != null) {
					id = R.id.iv_loading_image_background1;
					ImageView loadingImageBackground1 = ViewBindings.findChildViewById(rootView, R.id.iv_loading_image_background1);
					if (loadingImageBackground1 != null) {
						id = R.id.iv_loading_image_background2;
						FrameLayout loadingImageBackground2 = ViewBindings.findChildViewById(rootView, R.id.iv_loading_image_background2);
						if (loadingImageBackground2 != null) {
							id = R.id.pb_loading;
							ProgressWrapper loadingProgress = ViewBindings.findChildViewById(rootView, R.id.pb_loading);
							if (loadingProgress != null) {
								id = R.id.tv_loading_image;
								FontTextView loadingText = ViewBindings.findChildViewById(rootView, R.id.tv_loading_image);
								if (loadingText != null) {
									// Arguments are positional and follow the lookup order, not
									// the field order. loadingBackground and
									// loadingImageBackground2 are both FrameLayout, so swapping
									// them would compile yet bind the wrong views.
									return new PaintingTaskLoadingBinding((ConstraintLayout) rootView,
											loadingBackground, loadingImageCard, loadingImage,
											loadingImageBackground1, loadingImageBackground2, loadingProgress,
											loadingText);
								}
							}
						}
					}
				}
			}
		}
		// Example: if pb_loading is absent, the five lookups before it have passed, the message
		// names pb_loading, and tv_loading_image is never checked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
