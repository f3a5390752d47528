/*
 * Wraps the activity_conversaciones layout: a root ConstraintLayout plus a bottom navigation bar,
 * a toolbar, a swipe-refresh container, a recycler view and a text view, each held in a final
 * field. Either inflate overload builds the tree and hands it to bind. bind resolves each view by
 * ID and fails with a NullPointerException naming the first one absent, so a constructed binding
 * always has all five views.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obratia.xtudr.R;

/**
 * A view binding for layout <code>res/layout/activity_conversaciones.xml</code>.
 */
public final class ActivityConversacionesBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final BottomNavigationView bottomNavConversaciones;
@NonNull
public final TextView noItemsTextConv;
@NonNull
public final RecyclerView recyclerConv;
/**
 * Found by its own ID, separately from recyclerConv; bind does not check how the two are nested.
 */
@NonNull
public final SwipeRefreshLayout swipeRefreshLayoutConv;
@NonNull
public final MaterialToolbar toolbarConv;

/**
 * Stores the six references once; the fields are final and the class has no setters, so they stay
 * fixed for the binding's lifetime.
 */
private ActivityConversacionesBinding(@NonNull ConstraintLayout rootView,
    @NonNull BottomNavigationView bottomNavConversaciones, @NonNull TextView noItemsTextConv,
    @NonNull RecyclerView recyclerConv, @NonNull SwipeRefreshLayout swipeRefreshLayoutConv,
    @NonNull MaterialToolbar toolbarConv) {
  this.rootView = rootView;
  this.bottomNavConversaciones = bottomNavConversaciones;
  this.noItemsTextConv = noItemsTextConv;
  this.recyclerConv = recyclerConv;
  this.swipeRefreshLayoutConv = swipeRefreshLayoutConv;
  this.toolbarConv = toolbarConv;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityConversacionesBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * parent may be null only when attachToParent is false.
 */
@NonNull
public static ActivityConversacionesBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating without attaching returns the layout root rather than parent, and bind needs that
  // root as its search root.
  View root = inflater.inflate(R.layout.activity_conversaciones, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityConversacionesBinding bind(@NonNull View rootView) {
  // Looks up each required child view; the first missing one is reported by its ID.
  int id;
  missingId: {
    // The generic result is cast to BottomNavigationView on assignment, so a view of another class
    // under this ID throws ClassCastException, not the missing-view error.
    id = R.id.bottomNavConversaciones;
    BottomNavigationView bottomNavConversaciones = ViewBindings.findChildViewById(rootView, id);
    if (bottomNavConversaciones == null) {
      break missingId;
    }

    id = R.id.noItemsTextConv;
    TextView noItemsTextConv = ViewBindings.findChildViewById(rootView, id);
    if (noItemsTextConv == null) {
      break missingId;
    }

    id = R.id.recyclerConv;
    RecyclerView recyclerConv = ViewBindings.findChildViewById(rootView, id);
    if (recyclerConv == null) {
      break missingId;
    }

    id = R.id.swipeRefreshLayoutConv;
    SwipeRefreshLayout swipeRefreshLayoutConv = ViewBindings.findChildViewById(rootView, id);
    if (swipeRefreshLayoutConv == null) {
      break missingId;
    }

    id = R.id.toolbarConv;
    MaterialToolbar toolbarConv = ViewBindings.findChildViewById(rootView, id);
    if (toolbarConv == null) {
      break missingId;
    }

    // Reached only when all five checks have passed; the root must be a ConstraintLayout for the
    // cast to succeed.
    return new ActivityConversacionesBinding((ConstraintLayout) rootView, bottomNavConversaciones,
        noItemsTextConv, recyclerConv, swipeRefreshLayoutConv, toolbarConv);
  }
  // Resolves the ID left by the failed step into its resource name for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
