/*
 * Gives typed access to the fragment_options_email layout: a title text, an edit field, a save
 * button and a subtitle under a FrameLayout root. Inflation and binding are split so a caller can
 * either create the tree here or bind one made elsewhere. Both paths share bind's ordered ID
 * checks, which throw on the first absent view. The holder stores references only and never
 * touches the entered text.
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

public final class FragmentOptionsEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final EditText oeEditText;

  @NonNull
  public final Button oeSaveButton;

  @NonNull
  public final TextView oeSubTitle;

  /**
   * bind supplies arguments in this order. nameTitle and oeSubTitle are both TextViews, so
   * reordering only one side would silently swap them.
   */
  private FragmentOptionsEmailBinding(@NonNull FrameLayout rootView, @NonNull TextView nameTitle,
      @NonNull EditText oeEditText, @NonNull Button oeSaveButton, @NonNull TextView oeSubTitle) {
    this.rootView = rootView;
    this.nameTitle = nameTitle;
    this.oeEditText = oeEditText;
    this.oeSaveButton = oeSaveButton;
    this.oeSubTitle = oeSubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived from a container, and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params, and attaching happens through addView. A non-null
    // parent is therefore required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_options_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsEmailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The checks run in statement order, so with several views missing, only the first one
    // (nameTitle, if absent) is reported.
    missingId: {
      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.oeEditText;
      EditText oeEditText = ViewBindings.findChildViewById(rootView, id);
      if (oeEditText == null) {
        break missingId;
      }

      id = R.id.oeSaveButton;
      Button oeSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (oeSaveButton == null) {
        break missingId;
      }

      id = R.id.oeSubTitle;
      TextView oeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (oeSubTitle == null) {
        break missingId;
      }

      // This cast only succeeds when the layout's root element is a FrameLayout.
      return new FragmentOptionsEmailBinding((FrameLayout) rootView, nameTitle, oeEditText,
          oeSaveButton, oeSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name includes package and type, such as "com.obratia.xtudr:id/oeSaveButton"
    // when the button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
