/*
 * Gives typed access to the root LinearLayout of activity_compartidos and to six views under it:
 * two radio buttons, their radio group, a recycler view, an image and a text view. inflate builds
 * the tree from the layout and passes it to bind. bind looks up each view by ID in a fixed order.
 * It either constructs the binding with all of them or throws, naming the first ID not found.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * A view binding for layout <code>res/layout/activity_compartidos.xml</code>.
 */
public final class ActivityCompartidosBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;
/**
 * The radio buttons are bound separately from radioGroupcompartidos; bind does not check that they
 * are inside it, only that each one exists somewhere under the root.
 */
@NonNull
public final RadioButton compartenButton;
@NonNull
public final RecyclerView compartidosRecyclerView;
@NonNull
public final RadioButton compartoButton;
@NonNull
public final ImageView leaveCompartidos;
@NonNull
public final TextView noItemsTextCompartidos;
@NonNull
public final RadioGroup radioGroupcompartidos;

/**
 * Private, so only bind creates instances, and only after all six lookups have returned non-null.
 */
private ActivityCompartidosBinding(@NonNull LinearLayout rootView,
    @NonNull RadioButton compartenButton, @NonNull RecyclerView compartidosRecyclerView,
    @NonNull RadioButton compartoButton, @NonNull ImageView leaveCompartidos,
    @NonNull TextView noItemsTextCompartidos, @NonNull RadioGroup radioGroupcompartidos) {
  this.rootView = rootView;
  this.compartenButton = compartenButton;
  this.compartidosRecyclerView = compartidosRecyclerView;
  this.compartoButton = compartoButton;
  this.leaveCompartidos = leaveCompartidos;
  this.noItemsTextCompartidos = noItemsTextCompartidos;
  this.radioGroupcompartidos = radioGroupcompartidos;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityCompartidosBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * With attachToParent true, parent must not be null, since addView is called on it directly.
 */
@NonNull
public static ActivityCompartidosBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The false flag makes the inflater return the root itself; parent, when given, only supplies
  // the root's layout parameters.
  View root = inflater.inflate(R.layout.activity_compartidos, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityCompartidosBinding bind(@NonNull View rootView) {
  // Looks up each required child view; the first missing one is reported by its ID.
  int id;
  missingId: {
    // Order decides which view the error names: with compartoButton and radioGroupcompartidos both
    // missing, the lookups stop at compartoButton, the earlier one.
    id = R.id.compartenButton;
    RadioButton compartenButton = ViewBindings.findChildViewById(rootView, id);
    if (compartenButton == null) {
      break missingId;
    }

    id = R.id.compartidosRecyclerView;
    RecyclerView compartidosRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (compartidosRecyclerView == null) {
      break missingId;
    }

    id = R.id.compartoButton;
    RadioButton compartoButton = ViewBindings.findChildViewById(rootView, id);
    if (compartoButton == null) {
      break missingId;
    }

    id = R.id.leaveCompartidos;
    ImageView leaveCompartidos = ViewBindings.findChildViewById(rootView, id);
    if (leaveCompartidos == null) {
      break missingId;
    }

    id = R.id.noItemsTextCompartidos;
    TextView noItemsTextCompartidos = ViewBindings.findChildViewById(rootView, id);
    if (noItemsTextCompartidos == null) {
      break missingId;
    }

    id = R.id.radioGroupcompartidos;
    RadioGroup radioGroupcompartidos = ViewBindings.findChildViewById(rootView, id);
    if (radioGroupcompartidos == null) {
      break missingId;
    }

    // The cast needs the root to be a LinearLayout; any other root class throws ClassCastException
    // here, after all lookups have passed.
    return new ActivityCompartidosBinding((LinearLayout) rootView, compartenButton,
        compartidosRecyclerView, compartoButton, leaveCompartidos, noItemsTextCompartidos,
        radioGroupcompartidos);
  }
  // id still holds the value set just before the failed lookup, so the resource name points at the
  // missing view.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
