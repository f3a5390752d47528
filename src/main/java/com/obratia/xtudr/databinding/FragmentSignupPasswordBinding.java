/*
 * Wraps the sign-up password sheet so callers reach its edit text, save button, start label and
 * subtitle without lookups. The inflate overloads turn the layout into views and call bind, which
 * checks each of the four ids in turn and throws NullPointerException for the first one absent, so
 * every returned instance is complete.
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
 * View binding for R.layout.fragment_signup_password, the sign-up password sheet.
 * Fields are final and never null.
 */
public final class FragmentSignupPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText spEditText;

  @NonNull
  public final Button spSaveButton;

  @NonNull
  public final TextView spStart;

  @NonNull
  public final TextView spSubTitle;

  private FragmentSignupPasswordBinding(@NonNull FrameLayout rootView, @NonNull EditText spEditText,
      @NonNull Button spSaveButton, @NonNull TextView spStart, @NonNull TextView spSubTitle) {
    this.rootView = rootView;
    this.spEditText = spEditText;
    this.spSaveButton = spSaveButton;
    this.spStart = spStart;
    this.spSubTitle = spSubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's XML layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, which keeps the
    // FrameLayout cast in bind valid.
    View root = inflater.inflate(R.layout.fragment_signup_password, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupPasswordBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its ID is reported.
    int id;
    missingId: {
      id = R.id.spEditText;
      // Descendants of rootView are searched; rootView itself is not matched.
      EditText spEditText = ViewBindings.findChildViewById(rootView, id);
      if (spEditText == null) {
        break missingId;
      }

      id = R.id.spSaveButton;
      // If the view found under this id is not a Button, the assignment throws ClassCastException.
      Button spSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (spSaveButton == null) {
        break missingId;
      }

      id = R.id.spStart;
      TextView spStart = ViewBindings.findChildViewById(rootView, id);
      if (spStart == null) {
        break missingId;
      }

      id = R.id.spSubTitle;
      TextView spSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (spSubTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new FragmentSignupPasswordBinding((FrameLayout) rootView, spEditText, spSaveButton,
          spStart, spSubTitle);
    }
    // Example: if only spSubTitle is missing, the three earlier lookups succeed, id is
    // R.id.spSubTitle, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
