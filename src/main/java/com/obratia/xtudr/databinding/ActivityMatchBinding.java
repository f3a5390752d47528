/*
 * Binds the activity_match layout, rooted in a LinearLayout, to typed references for ten of its
 * views. Among them are a BottomNavigationView, a RadioGroup, three RadioButton fields, a
 * RecyclerView and two AppCompatImageView fields. The two inflate methods inflate activity_match
 * and hand it to bind, and bind can also take a tree inflated elsewhere. bind looks every view up
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find, so
 * every field of a returned instance is non-null.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obratia.xtudr.R;

public final class ActivityMatchBinding implements ViewBinding {
	/**
	 * Typed as LinearLayout because bind casts the root to it; getRoot returns it.
	 */
	@NonNull
	private final LinearLayout rootView;

	/**
	 * blockLeaveMatch and profileMoreMatch use the AppCompat image view type, so the lookups for
	 * them expect that class or a subclass.
	 */
	@NonNull
	public final AppCompatImageView blockLeaveMatch;

	@NonNull
	public final BottomNavigationView bottomNavMatch;

	@NonNull
	public final TextView calcMatch;

	@NonNull
	public final RadioButton compatiblesButton;

	@NonNull
	public final RadioButton interesButton;

	@NonNull
	public final RadioGroup matchradioGroup;

	@NonNull
	public final TextView noItemsTextMatch;

	@NonNull
	public final AppCompatImageView profileMoreMatch;

	@NonNull
	public final RecyclerView recyclerMatch;

	@NonNull
	public final RadioButton tevisitanButton;

	/**
	 * Called only from bind, after all ten lookups have succeeded; it just stores the references.
	 */
	private ActivityMatchBinding(@NonNull LinearLayout rootView,
			@NonNull AppCompatImageView blockLeaveMatch,
			@NonNull BottomNavigationView bottomNavMatch, @NonNull TextView calcMatch,
			@NonNull RadioButton compatiblesButton, @NonNull RadioButton interesButton,
			@NonNull RadioGroup matchradioGroup, @NonNull TextView noItemsTextMatch,
			@NonNull AppCompatImageView profileMoreMatch, @NonNull RecyclerView recyclerMatch,
			@NonNull RadioButton tevisitanButton) {
		this.rootView = rootView;
		this.blockLeaveMatch = blockLeaveMatch;
		this.bottomNavMatch = bottomNavMatch;
		this.calcMatch = calcMatch;
		this.compatiblesButton = compatiblesButton;
		this.interesButton = interesButton;
		this.matchradioGroup = matchradioGroup;
		this.noItemsTextMatch = noItemsTextMatch;
		this.profileMoreMatch = profileMoreMatch;
		this.recyclerMatch = recyclerMatch;
		this.tevisitanButton = tevisitanButton;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false here, so the inflater returns the layout's own root even when a
		// parent is given, and that view is what bind receives.
		View root = inflater.inflate(R.layout.activity_match, parent, false);
		// Attaching goes through addView on parent, so a true attachToParent requires a non-null
		// parent.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMatchBinding bind(@NonNull View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// Lookups run from blockLeaveMatch to tevisitanButton. If, say, calcMatch and
		// recyclerMatch are both absent, the break at calcMatch fires first, so only calcMatch is
		// reported.
		missingId: {
			id = R.id.blockLeaveMatch;
			AppCompatImageView blockLeaveMatch = ViewBindings.findChildViewById(rootView, id);
			if (blockLeaveMatch == null) {
				break missingId;
			}

			id = R.id.bottomNavMatch;
			BottomNavigationView bottomNavMatch = ViewBindings.findChildViewById(rootView, id);
			if (bottomNavMatch == null) {
				break missingId;
			}

			id = R.id.calcMatch;
			TextView calcMatch = ViewBindings.findChildViewById(rootView, id);
			if (calcMatch == null) {
				break missingId;
			}

			id = R.id.compatiblesButton;
			RadioButton compatiblesButton = ViewBindings.findChildViewById(rootView, id);
			if (compatiblesButton == null) {
				break missingId;
			}

			id = R.id.interesButton;
			RadioButton interesButton = ViewBindings.findChildViewById(rootView, id);
			if (interesButton == null) {
				break missingId;
			}

			id = R.id.matchradioGroup;
			RadioGroup matchradioGroup = ViewBindings.findChildViewById(rootView, id);
			if (matchradioGroup == null) {
				break missingId;
			}

			id = R.id.noItemsTextMatch;
			TextView noItemsTextMatch = ViewBindings.findChildViewById(rootView, id);
			if (noItemsTextMatch == null) {
				break missingId;
			}

			id = R.id.profileMoreMatch;
			AppCompatImageView profileMoreMatch = ViewBindings.findChildViewById(rootView, id);
			if (profileMoreMatch == null) {
				break missingId;
			}

			id = R.id.recyclerMatch;
			RecyclerView recyclerMatch = ViewBindings.findChildViewById(rootView, id);
			if (recyclerMatch == null) {
				break missingId;
			}

			id = R.id.tevisitanButton;
			RadioButton tevisitanButton = ViewBindings.findChildViewById(rootView, id);
			if (tevisitanButton == null) {
				break missingId;
			}

			// Throws ClassCastException when rootView is not a LinearLayout, even though every
			// lookup passed.
			return new ActivityMatchBinding((LinearLayout) rootView, blockLeaveMatch, bottomNavMatch,
					calcMatch, compatiblesButton, interesButton, matchradioGroup, noItemsTextMatch,
					profileMoreMatch, recyclerMatch, tevisitanButton);
		}
		// Reached only by a break, with id naming the missing view; its resource name goes into
		// the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
