/*
 * Wraps the views of the activity_new_signup layout in one object, so callers get typed references
 * instead of repeated lookups. A caller gets an instance from either inflate overload, which
 * builds the view tree and passes it to bind, or by calling bind on a tree it has already
 * inflated. bind checks every required child before it calls the private constructor, so a
 * returned binding never holds a null field. All fields are final and stay fixed for the life of
 * the binding.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityNewSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarSignup;

  @NonNull
  public final TextView sigcom;

  @NonNull
  public final ImageView signlogo;

  @NonNull
  public final ImageView signupBackground;

  @NonNull
  public final TextView sigreg;

  /**
   * Private, so the only way to get an instance is bind, after all five views have been found.
   */
  private ActivityNewSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarSignup, @NonNull TextView sigcom,
      @NonNull ImageView signlogo, @NonNull ImageView signupBackground, @NonNull TextView sigreg) {
    this.rootView = rootView;
    this.progressBarSignup = progressBarSignup;
    this.sigcom = sigcom;
    this.signlogo = signlogo;
    this.signupBackground = signupBackground;
    this.sigreg = sigreg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent LayoutParams and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams suited to
    // parent, while attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_new_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSignupBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.progressBarSignup;
      ProgressBar progressBarSignup = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignup == null) {
        break missingId;
      }

      id = R.id.sigcom;
      TextView sigcom = ViewBindings.findChildViewById(rootView, id);
      if (sigcom == null) {
        break missingId;
      }

      id = R.id.signlogo;
      ImageView signlogo = ViewBindings.findChildViewById(rootView, id);
      if (signlogo == null) {
        break missingId;
      }

      id = R.id.signupBackground;
      ImageView signupBackground = ViewBindings.findChildViewById(rootView, id);
      if (signupBackground == null) {
        break missingId;
      }

      id = R.id.sigreg;
      TextView sigreg = ViewBindings.findChildViewById(rootView, id);
      if (sigreg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivityNewSignupBinding((ConstraintLayout) rootView, progressBarSignup, sigcom,
          signlogo, signupBackground, sigreg);
    }
    // Reached only by a break, so id still holds the first ID that was not found. getResourceName
    // turns it into the readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
