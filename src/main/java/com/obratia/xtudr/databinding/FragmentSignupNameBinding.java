/*
 * Holds typed references to the sign-up name sheet's text field, save button, start label and
 * subtitle. inflate creates the view tree from the layout and passes its root to bind. bind checks
 * snEditText, snSaveButton, snStart and snSubTitle in that order, throws for the first one
 * missing, and only then calls the private constructor.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * View binding for R.layout.fragment_signup_name, the sign-up name sheet.
 * Fields are final and never null.
 */
public final class FragmentSignupNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText snEditText;

  @NonNull
  public final Button snSaveButton;

  @NonNull
  public final TextView snStart;

  @NonNull
  public final TextView snSubTitle;

  private FragmentSignupNameBinding(@NonNull FrameLayout rootView, @NonNull EditText snEditText,
      @NonNull Button snSaveButton, @NonNull TextView snStart, @NonNull TextView snSubTitle) {
    this.rootView = rootView;
    this.snEditText = snEditText;
    this.snSaveButton = snSaveButton;
    this.snStart = snStart;
    this.snSubTitle = snSubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params built from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself, so the view handed to bind is the
    // FrameLayout even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_signup_name, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupNameBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its ID is reported.
    int id;
    missingId: {
      id = R.id.snEditText;
      // Child lookup walks the descendants of rootView and skips rootView itself.
      EditText snEditText = ViewBindings.findChildViewById(rootView, id);
      if (snEditText == null) {
        break missingId;
      }

      id = R.id.snSaveButton;
      Button snSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (snSaveButton == null) {
        break missingId;
      }

      id = R.id.snStart;
      // If a view has this id but is not a TextView, ClassCastException is thrown here rather than
      // the missing-view error.
      TextView snStart = ViewBindings.findChildViewById(rootView, id);
      if (snStart == null) {
        break missingId;
      }

      id = R.id.snSubTitle;
      TextView snSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (snSubTitle == null) {
        break missingId;
      }

      return new FragmentSignupNameBinding((FrameLayout) rootView, snEditText, snSaveButton,
          snStart, snSubTitle);
    }
    // Example: with snEditText and snSaveButton present but snStart absent, id equals R.id.snStart
    // here and the thrown message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
