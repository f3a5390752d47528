/*
 * Exposes the sign-up email sheet's edit text, save button, start label and subtitle as typed
 * fields. Each inflate overload builds the layout and defers to bind, which resolves the four ids
 * in a fixed order and stops at the first one missing, so callers never receive a partly filled
 * binding.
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
 * View binding for R.layout.fragment_signup_email, the sign-up email sheet.
 * Fields are final and never null.
 */
public final class FragmentSignupEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText seEditText;

  @NonNull
  public final Button seSaveButton;

  @NonNull
  public final TextView seStart;

  @NonNull
  public final TextView seSubTitle;

  private FragmentSignupEmailBinding(@NonNull FrameLayout rootView, @NonNull EditText seEditText,
      @NonNull Button seSaveButton, @NonNull TextView seStart, @NonNull TextView seSubTitle) {
    this.rootView = rootView;
    this.seEditText = seEditText;
    this.seSaveButton = seSaveButton;
    this.seStart = seStart;
    this.seSubTitle = seSubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root's layout_ attributes with no parent to be applied against,
    // so they are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as this layout's root, which bind must receive
    // and cast to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_signup_email, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupEmailBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its ID is reported.
    int id;
    missingId: {
      id = R.id.seEditText;
      // Searches the children of rootView and their descendants, never rootView itself.
      EditText seEditText = ViewBindings.findChildViewById(rootView, id);
      if (seEditText == null) {
        break missingId;
      }

      id = R.id.seSaveButton;
      Button seSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (seSaveButton == null) {
        break missingId;
      }

      id = R.id.seStart;
      TextView seStart = ViewBindings.findChildViewById(rootView, id);
      if (seStart == null) {
        break missingId;
      }

      id = R.id.seSubTitle;
      TextView seSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (seSubTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentSignupEmailBinding((FrameLayout) rootView, seEditText, seSaveButton,
          seStart, seSubTitle);
    }
    // Example: if seStart is absent, id still holds R.id.seStart at the break and seSubTitle is
    // never looked up, so the message ends with the resource name of seStart in package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
