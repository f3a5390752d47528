/*
 * Binds the activity_delete_account layout, a root LinearLayout with two buttons, an image and a
 * text view, to final typed fields. inflate creates the view tree, and bind looks up the four
 * children in turn. It builds the binding only if all four exist, and otherwise throws with the
 * name of the first missing ID.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * A view binding for layout <code>res/layout/activity_delete_account.xml</code>.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;
@NonNull
public final Button deactivateBtn;
@NonNull
public final Button deleteBtn;
@NonNull
public final ImageView deleteLeave;
@NonNull
public final TextView optionsTitle;

/**
 * Only bind calls this, after each of the four lookups has returned a view.
 */
private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
    @NonNull Button deactivateBtn, @NonNull Button deleteBtn, @NonNull ImageView deleteLeave,
    @NonNull TextView optionsTitle) {
  this.rootView = rootView;
  this.deactivateBtn = deactivateBtn;
  this.deleteBtn = deleteBtn;
  this.deleteLeave = deleteLeave;
  this.optionsTitle = optionsTitle;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Attaching is done by addView after inflation, so a null parent with attachToParent true throws
 * NullPointerException before bind runs.
 */
@NonNull
public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
  // Looks up each required child view; the first missing one is reported by its ID.
  int id;
  missingId: {
    // deactivateBtn is checked first, so if both buttons are absent the error names deactivateBtn
    // and deleteBtn is never looked up.
    id = R.id.deactivateBtn;
    Button deactivateBtn = ViewBindings.findChildViewById(rootView, id);
    if (deactivateBtn == null) {
      break missingId;
    }

    id = R.id.deleteBtn;
    Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
    if (deleteBtn == null) {
      break missingId;
    }

    id = R.id.deleteLeave;
    ImageView deleteLeave = ViewBindings.findChildViewById(rootView, id);
    if (deleteLeave == null) {
      break missingId;
    }

    id = R.id.optionsTitle;
    TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
    if (optionsTitle == null) {
      break missingId;
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new ActivityDeleteAccountBinding((LinearLayout) rootView, deactivateBtn, deleteBtn,
        deleteLeave, optionsTitle);
  }
  // id holds the ID from the lookup that returned null, and it is turned into the resource name
  // shown in the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
