/*
 * Binds the fragment_side_user layout under a ConstraintLayout root: a plain View, a
 * SwitchMaterial, an edit button, an edit text, an image, a RecyclerView and a username text.
 * inflate builds the tree and hands it to bind, which resolves the seven children by id in order
 * and throws naming the first one absent. viewSideUser is the root itself, so it and getRoot refer
 * to one object.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obratia.xtudr.R;

public final class FragmentSideUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View invisiView;

  @NonNull
  public final SwitchMaterial invisibleSwitch;

  @NonNull
  public final Button sideEditButton;

  @NonNull
  public final EditText sideEditDesc;

  @NonNull
  public final ImageView sideUserImage;

  @NonNull
  public final RecyclerView sideUserRecycler;

  @NonNull
  public final TextView sideUsername;

  /**
   * Same object as rootView; both fields are set from the one view passed to bind.
   */
  @NonNull
  public final ConstraintLayout viewSideUser;

  private FragmentSideUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull View invisiView, @NonNull SwitchMaterial invisibleSwitch,
      @NonNull Button sideEditButton, @NonNull EditText sideEditDesc,
      @NonNull ImageView sideUserImage, @NonNull RecyclerView sideUserRecycler,
      @NonNull TextView sideUsername, @NonNull ConstraintLayout viewSideUser) {
    this.rootView = rootView;
    this.invisiView = invisiView;
    this.invisibleSwitch = invisibleSwitch;
    this.sideEditButton = sideEditButton;
    this.sideEditDesc = sideEditDesc;
    this.sideUserImage = sideUserImage;
    this.sideUserRecycler = sideUserRecycler;
    this.sideUsername = sideUsername;
    this.viewSideUser = viewSideUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSideUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSideUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of the inflater call so the root is added to parent at most once,
    // just below; with a null parent it must be false.
    View root = inflater.inflate(R.layout.fragment_side_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSideUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in field order, and a null from any one breaks to the throw with id still
    // holding that view's id. For example, a layout lacking sideEditDesc fails with id
    // R.id.sideEditDesc after three lookups have succeeded.
    missingId: {
      id = R.id.invisiView;
      View invisiView = ViewBindings.findChildViewById(rootView, id);
      if (invisiView == null) {
        break missingId;
      }

      id = R.id.invisibleSwitch;
      SwitchMaterial invisibleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (invisibleSwitch == null) {
        break missingId;
      }

      id = R.id.sideEditButton;
      Button sideEditButton = ViewBindings.findChildViewById(rootView, id);
      if (sideEditButton == null) {
        break missingId;
      }

      id = R.id.sideEditDesc;
      EditText sideEditDesc = ViewBindings.findChildViewById(rootView, id);
      if (sideEditDesc == null) {
        break missingId;
      }

      id = R.id.sideUserImage;
      ImageView sideUserImage = ViewBindings.findChildViewById(rootView, id);
      if (sideUserImage == null) {
        break missingId;
      }

      id = R.id.sideUserRecycler;
      RecyclerView sideUserRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sideUserRecycler == null) {
        break missingId;
      }

      id = R.id.sideUsername;
      TextView sideUsername = ViewBindings.findChildViewById(rootView, id);
      if (sideUsername == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if the view given to bind is
      // not a ConstraintLayout.
      ConstraintLayout viewSideUser = (ConstraintLayout) rootView;

      return new FragmentSideUserBinding((ConstraintLayout) rootView, invisiView, invisibleSwitch,
          sideEditButton, sideEditDesc, sideUserImage, sideUserRecycler, sideUsername,
          viewSideUser);
    }
    // Reached only through a break, so id here is always a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
