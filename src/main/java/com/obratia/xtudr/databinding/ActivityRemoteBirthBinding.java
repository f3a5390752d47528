/*
 * Binds the activity_remote_birth layout to typed fields for its save button, its title text and
 * its date picker. Both inflate overloads build the view tree from that layout and end in bind,
 * which can also take a tree inflated elsewhere. bind looks up the three ids in a fixed order and
 * returns a binding only when all of them are found; otherwise it throws for the first one that is
 * absent.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityRemoteBirthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button rbSaveButton;

  @NonNull
  public final TextView rbTitle;

  @NonNull
  public final DatePicker remoteDatePicker;

  private ActivityRemoteBirthBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button rbSaveButton, @NonNull TextView rbTitle,
      @NonNull DatePicker remoteDatePicker) {
    this.rootView = rootView;
    this.rbSaveButton = rbSaveButton;
    this.rbTitle = rbTitle;
    this.remoteDatePicker = remoteDatePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteBirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteBirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false gives the root the parent's layout params,
    // yet the call still returns the inflated root that bind expects.
    View root = inflater.inflate(R.layout.activity_remote_birth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteBirthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rbSaveButton;
      Button rbSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (rbSaveButton == null) {
        // The break leaves the labeled block while id still holds this view's id, so the later
        // lookups and the return are skipped.
        break missingId;
      }

      id = R.id.rbTitle;
      TextView rbTitle = ViewBindings.findChildViewById(rootView, id);
      if (rbTitle == null) {
        break missingId;
      }

      id = R.id.remoteDatePicker;
      DatePicker remoteDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (remoteDatePicker == null) {
        break missingId;
      }

      return new ActivityRemoteBirthBinding((ConstraintLayout) rootView, rbSaveButton, rbTitle,
          remoteDatePicker);
    }
    // Only the first missing id is reported. If the save button is present but rbTitle is absent,
    // id was last set to R.id.rbTitle, and that name, in package:type/entry form, ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
