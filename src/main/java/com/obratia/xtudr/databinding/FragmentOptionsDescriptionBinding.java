/*
 * Wraps the fragment_options_description layout, which has an edit field, a save button and two
 * text views under a FrameLayout root. inflate builds the views and passes the root to bind. bind
 * checks each required child by ID and constructs the holder only when all four exist, so callers
 * can use the fields without null checks. The text typed into the edit field is neither read nor
 * stored here.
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

public final class FragmentOptionsDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Callers read the entered text through this EditText, since the holder keeps no copy of it.
   */
  @NonNull
  public final EditText descEditText;

  @NonNull
  public final Button descSaveButton;

  @NonNull
  public final TextView descSubTitle;

  @NonNull
  public final TextView descTitle;

  /**
   * The parameter positions must match the order bind passes the views in. descSubTitle and
   * descTitle share a type, so a swap would compile unnoticed.
   */
  private FragmentOptionsDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull EditText descEditText, @NonNull Button descSaveButton,
      @NonNull TextView descSubTitle, @NonNull TextView descTitle) {
    this.rootView = rootView;
    this.descEditText = descEditText;
    this.descSaveButton = descSaveButton;
    this.descSubTitle = descSubTitle;
    this.descTitle = descTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView just below, so
    // attachToParent set to true with a null parent fails there, before bind ever runs.
    View root = inflater.inflate(R.layout.fragment_options_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is updated before each lookup, so a break carries the exact ID that was not found out to
    // the throw.
    missingId: {
      id = R.id.descEditText;
      EditText descEditText = ViewBindings.findChildViewById(rootView, id);
      if (descEditText == null) {
        break missingId;
      }

      id = R.id.descSaveButton;
      Button descSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (descSaveButton == null) {
        break missingId;
      }

      id = R.id.descSubTitle;
      TextView descSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (descSubTitle == null) {
        break missingId;
      }

      id = R.id.descTitle;
      TextView descTitle = ViewBindings.findChildViewById(rootView, id);
      if (descTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a different root type throws ClassCastException here, not
      // the missing-view error.
      return new FragmentOptionsDescriptionBinding((FrameLayout) rootView, descEditText,
          descSaveButton, descSubTitle, descTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout missing the edit field yields "Missing required view with ID:
    // com.obratia.xtudr:id/descEditText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
