/*
 * Gives typed access to the sign-up birthdate sheet's save button, start text and date picker. The
 * inflate overloads build the view tree and hand its root to bind, which looks up each child by id
 * and throws on the first one absent, so a binding exists only once all three views are found.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * View binding for R.layout.fragment_signup_birthdate, the sign-up birthdate sheet.
 * Fields are final and never null.
 */
public final class FragmentSignupBirthdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button sbSaveButton;

  @NonNull
  public final TextView sbStart;

  @NonNull
  public final DatePicker signupDatePicker;

  private FragmentSignupBirthdateBinding(@NonNull FrameLayout rootView,
      @NonNull Button sbSaveButton, @NonNull TextView sbStart,
      @NonNull DatePicker signupDatePicker) {
    this.rootView = rootView;
    this.sbSaveButton = sbSaveButton;
    this.sbStart = sbStart;
    this.signupDatePicker = signupDatePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBirthdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout params, so the root's layout_ attributes
    // from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBirthdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the sheet's FrameLayout rather than parent;
    // addView below attaches it afterwards.
    View root = inflater.inflate(R.layout.fragment_signup_birthdate, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBirthdateBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its ID is reported.
    int id;
    missingId: {
      id = R.id.sbSaveButton;
      // Only descendants of rootView are searched, not rootView itself.
      Button sbSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (sbSaveButton == null) {
        break missingId;
      }

      id = R.id.sbStart;
      TextView sbStart = ViewBindings.findChildViewById(rootView, id);
      if (sbStart == null) {
        break missingId;
      }

      id = R.id.signupDatePicker;
      // If a view with this id is not a DatePicker, this assignment throws ClassCastException
      // instead of breaking out.
      DatePicker signupDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (signupDatePicker == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentSignupBirthdateBinding((FrameLayout) rootView, sbSaveButton, sbStart,
          signupDatePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
