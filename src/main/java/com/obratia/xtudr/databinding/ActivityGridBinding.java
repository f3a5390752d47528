/*
 * Turns the activity_grid layout into one object holding typed references to twenty of its views
 * plus the root ConstraintLayout. Both inflate methods inflate the layout and end in bind, and
 * bind can also take a tree inflated elsewhere. bind looks each view up by resource id in a fixed
 * order and stops at the first one not found. It then throws a NullPointerException that names
 * that id, so any instance that exists has every field set.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obratia.xtudr.R;

/**
 * Instances come only from bind, through the private constructor.
 */
public final class ActivityGridBinding implements ViewBinding {
	/**
	 * Typed as ConstraintLayout because bind casts the root view to that type; getRoot returns it.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final BottomNavigationView bottomNavPerfiles;

	@NonNull
	public final RadioButton cercanosButton;

	@NonNull
	public final Button eligeunazona;

	@NonNull
	public final RadioButton explorarButton;

	@NonNull
	public final ImageView filtrosBtn;

	@NonNull
	public final RecyclerView gridRecyclerView;

	@NonNull
	public final ImageView mainLogo;

	@NonNull
	public final RadioButton matchButton;

	@NonNull
	public final TextView noItemsTextGrid;

	@NonNull
	public final RadioButton nuevosButton;

	@NonNull
	public final ImageView opcionesBtn;

	@NonNull
	public final ProgressBar progressBarGrid;

	@NonNull
	public final RadioGroup radioGroupGrid;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	@NonNull
	public final TextView textViewPro;

	@NonNull
	public final Toolbar toolbar;

	/**
	 * The last four fields are plain View, so only View methods reach them without a cast.
	 */
	@NonNull
	public final View viewDisableLayout;

	@NonNull
	public final View viewDisableLayoutTop;

	@NonNull
	public final View viewEdgeLeft;

	@NonNull
	public final View viewEdgeRight;

	/**
	 * Just stores its arguments; bind calls it only after every lookup has returned a non-null
	 * view.
	 */
	private ActivityGridBinding(@NonNull ConstraintLayout rootView,
			@NonNull BottomNavigationView bottomNavPerfiles, @NonNull RadioButton cercanosButton,
			@NonNull Button eligeunazona, @NonNull RadioButton explorarButton,
			@NonNull ImageView filtrosBtn, @NonNull RecyclerView gridRecyclerView,
			@NonNull ImageView mainLogo, @NonNull RadioButton matchButton,
			@NonNull TextView noItemsTextGrid, @NonNull RadioButton nuevosButton,
			@NonNull ImageView opcionesBtn, @NonNull ProgressBar progressBarGrid,
			@NonNull RadioGroup radioGroupGrid, @NonNull SwipeRefreshLayout swipeRefreshLayout,
			@NonNull TextView textViewPro, @NonNull Toolbar toolbar,
			@NonNull View viewDisableLayout, @NonNull View viewDisableLayoutTop,
			@NonNull View viewEdgeLeft, @NonNull View viewEdgeRight) {
		this.rootView = rootView;
		this.bottomNavPerfiles = bottomNavPerfiles;
		this.cercanosButton = cercanosButton;
		this.eligeunazona = eligeunazona;
		this.explorarButton = explorarButton;
		this.filtrosBtn = filtrosBtn;
		this.gridRecyclerView = gridRecyclerView;
		this.mainLogo = mainLogo;
		this.matchButton = matchButton;
		this.noItemsTextGrid = noItemsTextGrid;
		this.nuevosButton = nuevosButton;
		this.opcionesBtn = opcionesBtn;
		this.progressBarGrid = progressBarGrid;
		this.radioGroupGrid = radioGroupGrid;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.textViewPro = textViewPro;
		this.toolbar = toolbar;
		this.viewDisableLayout = viewDisableLayout;
		this.viewDisableLayoutTop = viewDisableLayoutTop;
		this.viewEdgeLeft = viewEdgeLeft;
		this.viewEdgeRight = viewEdgeRight;
	}

	/**
	 * Returns the same root on each call, narrowed from the View type declared by ViewBinding to
	 * ConstraintLayout.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * With no parent, the root gets no layout parameters from one and is not attached, so the
	 * caller must place it.
	 */
	@NonNull
	public static ActivityGridBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityGridBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the inflater from attaching, so the returned view is the new root
		// rather than parent and can be bound; parent is used only for layout parameters.
		View root = inflater.inflate(R.layout.activity_grid, parent, false);
		// addView runs on parent, so a true attachToParent needs a non-null parent.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * rootView must be a ConstraintLayout, or the cast at the end throws ClassCastException even
	 * after all lookups pass.
	 */
	@NonNull
	public static ActivityGridBinding bind(@NonNull View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// id is stored before each lookup, so after a break out of this labeled block it still
		// holds the id that failed. The order of the steps decides which view is reported when
		// several are missing.
		missingId: {
			id = R.id.bottomNavPerfiles;
			// The view type is inferred from the local variable, so a view of another class under
			// this id fails with ClassCastException instead of reaching the missing-id path.
			BottomNavigationView bottomNavPerfiles = ViewBindings.findChildViewById(rootView, id);
			if (bottomNavPerfiles == null) {
				break missingId;
			}

			id = R.id.cercanosButton;
			RadioButton cercanosButton = ViewBindings.findChildViewById(rootView, id);
			if (cercanosButton == null) {
				break missingId;
			}

			id = R.id.eligeunazona;
			Button eligeunazona = ViewBindings.findChildViewById(rootView, id);
			if (eligeunazona == null) {
				break missingId;
			}

			id = R.id.explorarButton;
			RadioButton explorarButton = ViewBindings.findChildViewById(rootView, id);
			if (explorarButton == null) {
				break missingId;
			}

			id = R.id.filtrosBtn;
			ImageView filtrosBtn = ViewBindings.findChildViewById(rootView, id);
			if (filtrosBtn == null) {
				break missingId;
			}

			id = R.id.gridRecyclerView;
			RecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, id);
			if (gridRecyclerView == null) {
				break missingId;
			}

			id = R.id.mainLogo;
			ImageView mainLogo = ViewBindings.findChildViewById(rootView, id);
			if (mainLogo == null) {
				break missingId;
			}

			id = R.id.matchButton;
			RadioButton matchButton = ViewBindings.findChildViewById(rootView, id);
			if (matchButton == null) {
				break missingId;
			}

			id = R.id.noItemsTextGrid;
			TextView noItemsTextGrid = ViewBindings.findChildViewById(rootView, id);
			if (noItemsTextGrid == null) {
				break missingId;
			}

			id = R.id.nuevosButton;
			RadioButton nuevosButton = ViewBindings.findChildViewById(rootView, id);
			if (nuevosButton == null) {
				break missingId;
			}

			id = R.id.opcionesBtn;
			ImageView opcionesBtn = ViewBindings.findChildViewById(rootView, id);
			if (opcionesBtn == null) {
				break missingId;
			}

			id = R.id.progressBarGrid;
			ProgressBar progressBarGrid = ViewBindings.findChildViewById(rootView, id);
			if (progressBarGrid == null) {
				break missingId;
			}

			id = R.id.radioGroupGrid;
			RadioGroup radioGroupGrid = ViewBindings.findChildViewById(rootView, id);
			if (radioGroupGrid == null) {
				break missingId;
			}

			id = R.id.swipeRefreshLayout;
			SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
			if (swipeRefreshLayout == null) {
				break missingId;
			}

			id = R.id.textViewPro;
			TextView textViewPro = ViewBindings.findChildViewById(rootView, id);
			if (textViewPro == null) {
				break missingId;
			}

			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			id = R.id.viewDisableLayout;
			View viewDisableLayout = ViewBindings.findChildViewById(rootView, id);
			if (viewDisableLayout == null) {
				break missingId;
			}

			id = R.id.viewDisableLayoutTop;
			View viewDisableLayoutTop = ViewBindings.findChildViewById(rootView, id);
			if (viewDisableLayoutTop == null) {
				break missingId;
			}

			id = R.id.viewEdgeLeft;
			View viewEdgeLeft = ViewBindings.findChildViewById(rootView, id);
			if (viewEdgeLeft == null) {
				break missingId;
			}

			id = R.id.viewEdgeRight;
			View viewEdgeRight = ViewBindings.findChildViewById(rootView, id);
			if (viewEdgeRight == null) {
				break missingId;
			}

			// Reached only when all twenty lookups found a view.
			return new ActivityGridBinding((ConstraintLayout) rootView, bottomNavPerfiles,
					cercanosButton, eligeunazona, explorarButton, filtrosBtn, gridRecyclerView,
					mainLogo, matchButton, noItemsTextGrid, nuevosButton, opcionesBtn,
					progressBarGrid, radioGroupGrid, swipeRefreshLayout, textViewPro, toolbar,
					viewDisableLayout, viewDisableLayoutTop, viewEdgeLeft, viewEdgeRight);
		}
		// For example, if the first fifteen lookups succeed and toolbar is absent, id holds
		// R.id.toolbar here and its resource name goes into the message.
		String missingId = rootView.getResources().getResourceName(id);
		// bind never returns a partly filled binding; a missing view always ends here.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
