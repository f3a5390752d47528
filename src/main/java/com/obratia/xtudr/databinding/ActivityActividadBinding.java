/*
 * Binds the views of the activity_actividad layout: it inflates the layout or takes an already
 * inflated root, looks up nine child views by id, and keeps them with the ConstraintLayout root in
 * final fields. Both inflate overloads end in bind, which stops at the first id it cannot find and
 * throws a NullPointerException naming it. Callers use these fields for the toolbar, the bottom
 * navigation, the two radio buttons and their group, the list, the progress bar and the two text
 * views.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obratia.xtudr.R;

public final class ActivityActividadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavActividad;

  @NonNull
  public final RadioButton meponesButton;

  @NonNull
  public final TextView noItemsText;

  @NonNull
  public final TextView noProText;

  @NonNull
  public final ProgressBar progressBarActivity;

  /**
   * Held as its own field, separate from the two radio buttons; this class does not check which
   * buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Only the view is bound here; its adapter and layout manager are not set by this class.
   */
  @NonNull
  public final RecyclerView recyclerActivity;

  @NonNull
  public final MaterialToolbar toolbarAct;

  @NonNull
  public final RadioButton visitasButton;

  /**
   * Private: instances are only created by bind once every view has been found.
   */
  private ActivityActividadBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavActividad, @NonNull RadioButton meponesButton,
      @NonNull TextView noItemsText, @NonNull TextView noProText,
      @NonNull ProgressBar progressBarActivity, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recyclerActivity, @NonNull MaterialToolbar toolbarAct,
      @NonNull RadioButton visitasButton) {
    this.rootView = rootView;
    this.bottomNavActividad = bottomNavActividad;
    this.meponesButton = meponesButton;
    this.noItemsText = noItemsText;
    this.noProText = noProText;
    this.progressBarActivity = progressBarActivity;
    this.radioGroup = radioGroup;
    this.recyclerActivity = recyclerActivity;
    this.toolbarAct = toolbarAct;
    this.visitasButton = visitasButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActividadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActividadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent; the parent
    // still supplies layout params, and the root is attached by addView only when asked.
    View root = inflater.inflate(R.layout.activity_actividad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActividadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, from bottomNavActividad to visitasButton, so the
      // error names the first missing one even if several are absent.
      id = R.id.bottomNavActividad;
      BottomNavigationView bottomNavActividad = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavActividad == null) {
        break missingId;
      }

      id = R.id.meponesButton;
      RadioButton meponesButton = ViewBindings.findChildViewById(rootView, id);
      if (meponesButton == null) {
        break missingId;
      }

      id = R.id.noItemsText;
      TextView noItemsText = ViewBindings.findChildViewById(rootView, id);
      if (noItemsText == null) {
        break missingId;
      }

      id = R.id.noProText;
      TextView noProText = ViewBindings.findChildViewById(rootView, id);
      if (noProText == null) {
        break missingId;
      }

      id = R.id.progressBarActivity;
      ProgressBar progressBarActivity = ViewBindings.findChildViewById(rootView, id);
      if (progressBarActivity == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recyclerActivity;
      RecyclerView recyclerActivity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerActivity == null) {
        break missingId;
      }

      id = R.id.toolbarAct;
      MaterialToolbar toolbarAct = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAct == null) {
        break missingId;
      }

      id = R.id.visitasButton;
      RadioButton visitasButton = ViewBindings.findChildViewById(rootView, id);
      if (visitasButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityActividadBinding((ConstraintLayout) rootView, bottomNavActividad,
          meponesButton, noItemsText, noProText, progressBarActivity, radioGroup, recyclerActivity,
          toolbarAct, visitasButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
