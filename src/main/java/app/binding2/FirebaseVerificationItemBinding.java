/*
 * Gives typed access to the four text views of one verification item layout and to its
 * ConstraintLayout root. Either inflate builds the layout and hands the new root to bind, or a
 * caller passes an existing root straight to bind. bind searches the root's descendants for each
 * id in a fixed order and builds the binding only when every view is found; the first absent id
 * ends the search and is named in a NullPointerException.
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

import com.paint.by.number.coloring.book.R;

public final class FirebaseVerificationItemBinding implements ViewBinding {
	@NonNull
	public final AppCompatTextView defaultValueText;
	@NonNull
	public final AppCompatTextView keyText;
	@NonNull
	public final AppCompatTextView serverValueText;
	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final AppCompatTextView sourceText;


	public FirebaseVerificationItemBinding(@NonNull ConstraintLayout rootLayout,
	                                        @NonNull AppCompatTextView defaultValueText,
	                                        @NonNull AppCompatTextView keyText,
	                                        @NonNull AppCompatTextView serverValueText,
	                                        @NonNull AppCompatTextView sourceText) {
		this.rootLayout = rootLayout;
		this.defaultValueText = defaultValueText;
		this.keyText = keyText;
		this.serverValueText = serverValueText;
		this.sourceText = sourceText;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static FirebaseVerificationItemBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the root comes back detached and its layout parameters are not resolved
		// against any container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FirebaseVerificationItemBinding inflate(@NonNull LayoutInflater inflater,
	                                                      @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the root gets layout parameters suited to it. Attaching is
		// left to the flag below, and if the flag is true the parent must not be null or addView
		// throws.
		View root = inflater.inflate(R.layout.firebase_verification_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FirebaseVerificationItemBinding bind(@NonNull View rootView) {
		// Each lookup records its id first so a missing view can be named in the exception
		int id;
		id = R.id.tv_default_value;
		AppCompatTextView defaultValueText = ViewBindings.findChildViewById(rootView, R.id.tv_default_value);
		if (defaultValueText != null) {
			id = R.id.tv_key;
			AppCompatTextView keyText = ViewBindings.findChildViewById(rootView, R.id.tv_key);
			if (keyText != null) {
				id = R.id.tv_server_value;
				AppCompatTextView serverValueText = ViewBindings.findChildViewById(rootView, R.id.tv_server_value);
				if (serverValueText != null) {
					id = R.id.tv_source;
					AppCompatTextView sourceText = ViewBindings.findChildViewById(rootView, R.id.tv_source);
					if (sourceText != null) {
						// Reached only when all four lookups succeed; the cast requires the
						// layout's top element to be a ConstraintLayout, otherwise it throws
						// ClassCastException.
						return new FirebaseVerificationItemBinding((ConstraintLayout) rootView,
								defaultValueText, keyText, serverValueText, sourceText);
					}
				}
			}
		}
		// id still holds the failed lookup's value. For example, if tv_default_value is present
		// but tv_key is not, the message names tv_key and the last two ids are never searched.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
