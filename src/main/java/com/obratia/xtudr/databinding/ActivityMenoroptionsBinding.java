/*
 * Binds the activity_menoroptions layout, holding its root ConstraintLayout and a single Button,
 * continuMenorOptions. Inflation goes through bind, which fails with a NullPointerException naming
 * the id when the button is missing, so an instance always carries the button.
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

public final class ActivityMenoroptionsBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button continuMenorOptions;

	private ActivityMenoroptionsBinding(@NonNull ConstraintLayout rootView,
			@NonNull Button continuMenorOptions) {
		this.rootView = rootView;
		this.continuMenorOptions = continuMenorOptions;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityMenoroptionsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMenoroptionsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false keeps parent from becoming the returned view, so bind sees the layout's
		// own root; parent only lends layout parameters.
		View root = inflater.inflate(R.layout.activity_menoroptions, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMenoroptionsBinding bind(@NonNull View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		missingId: {
			id = R.id.continuMenorOptions;
			Button continuMenorOptions = ViewBindings.findChildViewById(rootView, id);
			// With only one lookup there is no ordering question: the break happens only for
			// continuMenorOptions.
			if (continuMenorOptions == null) {
				break missingId;
			}

			// Throws ClassCastException if rootView is not a ConstraintLayout.
			return new ActivityMenoroptionsBinding((ConstraintLayout) rootView, continuMenorOptions);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
