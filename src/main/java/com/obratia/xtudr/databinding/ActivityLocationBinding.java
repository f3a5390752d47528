/*
 * Binds the activity_location layout, holding the root ConstraintLayout with typed references to
 * locationLeave, an ImageView, and map, a FragmentContainerView. Both inflate methods end in bind,
 * which looks the two views up by id. It throws a NullPointerException naming the first one
 * absent, so a built instance always has both set.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityLocationBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView locationLeave;

	@NonNull
	public final FragmentContainerView map;

	private ActivityLocationBinding(@NonNull ConstraintLayout rootView,
			@NonNull ImageView locationLeave, @NonNull FragmentContainerView map) {
		this.rootView = rootView;
		this.locationLeave = locationLeave;
		this.map = map;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the inflater from attaching, so root is the layout's own root and
		// can be bound; attaching, when asked for, happens below and needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_location, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityLocationBinding bind(@NonNull View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// locationLeave is checked before map, so if both are absent the exception names
		// locationLeave.
		missingId: {
			id = R.id.locationLeave;
			ImageView locationLeave = ViewBindings.findChildViewById(rootView, id);
			if (locationLeave == null) {
				break missingId;
			}

			id = R.id.map;
			FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
			if (map == null) {
				break missingId;
			}

			// rootView must be a ConstraintLayout, or this cast throws ClassCastException.
			return new ActivityLocationBinding((ConstraintLayout) rootView, locationLeave, map);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
