/*
 * Maps the fragment_options_role layout, a FrameLayout with a NumberPicker, a save button and two
 * text views, onto typed fields. Construction goes only through the static factories: inflate
 * creates the view tree and delegates to bind. bind resolves each child by ID, stopping at the
 * first absent one with an exception. The fields are final, so a binding keeps the same view
 * references for its lifetime.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentOptionsRoleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker rolePicker;

  @NonNull
  public final Button roleSaveButton;

  @NonNull
  public final TextView roleSubTitle;

  @NonNull
  public final TextView roleTitle;

  private FragmentOptionsRoleBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker rolePicker, @NonNull Button roleSaveButton,
      @NonNull TextView roleSubTitle, @NonNull TextView roleTitle) {
    this.rootView = rootView;
    this.rolePicker = rolePicker;
    this.roleSaveButton = roleSaveButton;
    this.roleSubTitle = roleSubTitle;
    this.roleTitle = roleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, so the root gets no parent-derived layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_options_role, parent, false);
    // The layout is always inflated detached and then added here by hand; a null parent with
    // attachToParent true fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsRoleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order picker, save button, subtitle, title. The labeled block lets any
    // failed check jump straight to error reporting with id still set to the failing lookup.
    missingId: {
      id = R.id.rolePicker;
      NumberPicker rolePicker = ViewBindings.findChildViewById(rootView, id);
      if (rolePicker == null) {
        break missingId;
      }

      id = R.id.roleSaveButton;
      Button roleSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (roleSaveButton == null) {
        break missingId;
      }

      id = R.id.roleSubTitle;
      TextView roleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleSubTitle == null) {
        break missingId;
      }

      id = R.id.roleTitle;
      TextView roleTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleTitle == null) {
        break missingId;
      }

      return new FragmentOptionsRoleBinding((FrameLayout) rootView, rolePicker, roleSaveButton,
          roleSubTitle, roleTitle);
    }
    // Example: a layout lacking roleTitle passes the first three checks and breaks at the fourth,
    // and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
