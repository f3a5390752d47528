/*
 * Binds the activity_menor layout, a root ConstraintLayout and one Button, continuMenor. bind
 * looks that button up by id and throws a NullPointerException with its resource name when it is
 * absent. Both inflate methods inflate the layout and then call bind.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityMenorBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button continuMenor;

	private ActivityMenorBinding(@NonNull ConstraintLayout rootView, @NonNull Button continuMenor) {
		this.rootView = rootView;
		this.continuMenor = continuMenor;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityMenorBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMenorBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false so root is the layout's own root; attaching happens below and
		// needs a non-null parent when attachToParent is true.
		View root = inflater.inflate(R.layout.activity_menor, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMenorBinding bind(@NonNull View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		missingId: {
			id = R.id.continuMenor;
			Button continuMenor = ViewBindings.findChildViewById(rootView, id);
			if (continuMenor == null) {
				break missingId;
			}

			// rootView must be a ConstraintLayout, otherwise this cast throws ClassCastException.
			return new ActivityMenorBinding((ConstraintLayout) rootView, continuMenor);
		}
		// Only reached when continuMenor is absent, so the message always names that id.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
