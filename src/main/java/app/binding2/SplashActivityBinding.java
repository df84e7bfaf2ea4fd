/*
 * Gives typed access to the two slogan text views of the splash layout and to its ConstraintLayout
 * root. inflate creates the layout, attaches it only on request and passes the root to bind. bind
 * requires both slogan views and throws, naming the first missing id, when either is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public final class SplashActivityBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final FontTextView sloganDescription;
	@NonNull
	public final FontTextView sloganTitle;
	/**
	 * Holds the same object as rootLayout, since bind passes the root view for both parameters.
	 */
	@NonNull
	public final ConstraintLayout splashLayout;


	public SplashActivityBinding(@NonNull ConstraintLayout rootLayout,
	                              @NonNull FontTextView sloganDescription, @NonNull FontTextView sloganTitle,
	                              @NonNull ConstraintLayout splashLayout) {
		this.rootLayout = rootLayout;
		this.sloganDescription = sloganDescription;
		this.sloganTitle = sloganTitle;
		this.splashLayout = splashLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
	                                            boolean attachToParent) {
		// The parent supplies layout parameters only; with attachToParent true, the parent must
		// not be null or addView throws.
		View root = inflater.inflate(R.layout.activity_splash, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SplashActivityBinding bind(@NonNull View rootView) {
		// Each lookup records its id first so a missing view can be named in the exception
		int id;
		id = R.id.slogan_description;
		FontTextView sloganDescription = ViewBindings.findChildViewById(rootView, R.id.slogan_description);
		if (sloganDescription != null) {
			id = R.id.slogan_title;
			FontTextView sloganTitle = ViewBindings.findChildViewById(rootView, R.id.slogan_title);
			if (sloganTitle != null) {
				// The root view is also the splash layout
				ConstraintLayout splashLayout = (ConstraintLayout) rootView;
				return new SplashActivityBinding(splashLayout, sloganDescription,
						sloganTitle, splashLayout);
			}
		}
		// Only the two slogan ids are searched, so this message can name only slogan_description
		// or slogan_title.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
