/*
 * Wraps the fragment_remember_password layout, giving typed access to an edit text, a save button
 * and two text views under a FrameLayout root. Both inflate overloads end in bind, which fetches
 * the four children by id in a fixed order. A missing child aborts the whole bind with an
 * exception, so no partly filled holder can exist.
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

public final class FragmentRememberPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText rememberEditText;

  @NonNull
  public final Button rememberSaveButton;

  @NonNull
  public final TextView rememberSubTitle;

  @NonNull
  public final TextView rememberTitle;

  private FragmentRememberPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull EditText rememberEditText, @NonNull Button rememberSaveButton,
      @NonNull TextView rememberSubTitle, @NonNull TextView rememberTitle) {
    this.rootView = rootView;
    this.rememberEditText = rememberEditText;
    this.rememberSaveButton = rememberSaveButton;
    this.rememberSubTitle = rememberSubTitle;
    this.rememberTitle = rememberTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRememberPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRememberPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_remember_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRememberPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump past the return to the throw while id still holds the
    // id that failed. When all four views are present the block returns and the throw is never
    // reached.
    missingId: {
      id = R.id.rememberEditText;
      EditText rememberEditText = ViewBindings.findChildViewById(rootView, id);
      if (rememberEditText == null) {
        break missingId;
      }

      id = R.id.rememberSaveButton;
      Button rememberSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (rememberSaveButton == null) {
        break missingId;
      }

      id = R.id.rememberSubTitle;
      TextView rememberSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rememberSubTitle == null) {
        break missingId;
      }

      id = R.id.rememberTitle;
      TextView rememberTitle = ViewBindings.findChildViewById(rootView, id);
      if (rememberTitle == null) {
        break missingId;
      }

      // getRoot later returns this same root, cast here to FrameLayout; the cast throws if the
      // layout's top element is some other type.
      return new FragmentRememberPasswordBinding((FrameLayout) rootView, rememberEditText,
          rememberSaveButton, rememberSubTitle, rememberTitle);
    }
    // If rememberSubTitle were absent, id would be R.id.rememberSubTitle and the message would end
    // with id/rememberSubTitle, while rememberTitle would not have been checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
