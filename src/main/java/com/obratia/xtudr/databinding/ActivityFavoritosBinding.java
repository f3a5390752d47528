/*
 * Holds the activity_favoritos view tree: a root ConstraintLayout with a bottom navigation bar, a
 * toolbar, a swipe-refresh container, a recycler view and a text view. The inflate overloads
 * produce the tree and pass it to bind. bind searches below the root for each ID in turn and
 * creates the binding only when all five are found. The first absent one aborts with a
 * NullPointerException naming it.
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
 * A view binding for layout <code>res/layout/activity_favoritos.xml</code>.
 */
public final class ActivityFavoritosBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final BottomNavigationView bottomNavFavoritos;
@NonNull
public final TextView noItemsTextFav;
@NonNull
public final RecyclerView recyclerFavoritos;
@NonNull
public final SwipeRefreshLayout swipeRefreshFavLayout;
@NonNull
public final MaterialToolbar toolbarFav;

/**
 * Private, so instances exist only through bind and never hold a null view.
 */
private ActivityFavoritosBinding(@NonNull ConstraintLayout rootView,
    @NonNull BottomNavigationView bottomNavFavoritos, @NonNull TextView noItemsTextFav,
    @NonNull RecyclerView recyclerFavoritos, @NonNull SwipeRefreshLayout swipeRefreshFavLayout,
    @NonNull MaterialToolbar toolbarFav) {
  this.rootView = rootView;
  this.bottomNavFavoritos = bottomNavFavoritos;
  this.noItemsTextFav = noItemsTextFav;
  this.recyclerFavoritos = recyclerFavoritos;
  this.swipeRefreshFavLayout = swipeRefreshFavLayout;
  this.toolbarFav = toolbarFav;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Inflates with no parent and no attach, so the caller places the returned root, for example
 * through setContentView(binding.getRoot()).
 */
@NonNull
public static ActivityFavoritosBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityFavoritosBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.activity_favoritos, parent, false);
  // Runs only when attachToParent is true, and parent must then be non-null.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityFavoritosBinding bind(@NonNull View rootView) {
  // Looks up each required child view; the first missing one is reported by its ID.
  int id;
  // Each failed check breaks out to the throw below and skips the return.
  missingId: {
    id = R.id.bottomNavFavoritos;
    BottomNavigationView bottomNavFavoritos = ViewBindings.findChildViewById(rootView, id);
    if (bottomNavFavoritos == null) {
      break missingId;
    }

    id = R.id.noItemsTextFav;
    TextView noItemsTextFav = ViewBindings.findChildViewById(rootView, id);
    if (noItemsTextFav == null) {
      break missingId;
    }

    // If recyclerFavoritos and toolbarFav were both missing, the lookups would stop here and the
    // message would name recyclerFavoritos.
    id = R.id.recyclerFavoritos;
    RecyclerView recyclerFavoritos = ViewBindings.findChildViewById(rootView, id);
    if (recyclerFavoritos == null) {
      break missingId;
    }

    id = R.id.swipeRefreshFavLayout;
    SwipeRefreshLayout swipeRefreshFavLayout = ViewBindings.findChildViewById(rootView, id);
    if (swipeRefreshFavLayout == null) {
      break missingId;
    }

    id = R.id.toolbarFav;
    MaterialToolbar toolbarFav = ViewBindings.findChildViewById(rootView, id);
    if (toolbarFav == null) {
      break missingId;
    }

    // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is thrown
    // even though every child was found.
    return new ActivityFavoritosBinding((ConstraintLayout) rootView, bottomNavFavoritos,
        noItemsTextFav, recyclerFavoritos, swipeRefreshFavLayout, toolbarFav);
  }
  // Turns the failing ID into its full resource name, with package, type and entry.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
