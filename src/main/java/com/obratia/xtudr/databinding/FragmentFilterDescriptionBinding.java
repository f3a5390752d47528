/*
 * Ties the fragment_filter_description layout to typed fields: a FrameLayout root holding one
 * EditText and two TextViews. Either inflate overload produces the root and hands it to bind. bind
 * fetches every child by id and, if one is missing, fails with NullPointerException naming the
 * first; otherwise it constructs the holder, and getRoot exposes the root.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentFilterDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText filterdescriptionEditText;

  @NonNull
  public final TextView filterdescriptionTitMin;

  @NonNull
  public final TextView filterdescriptionTitle;

  /**
   * Private, so the only way in is bind, which has already checked that no argument is null.
   */
  private FragmentFilterDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull EditText filterdescriptionEditText, @NonNull TextView filterdescriptionTitMin,
      @NonNull TextView filterdescriptionTitle) {
    this.rootView = rootView;
    this.filterdescriptionEditText = filterdescriptionEditText;
    this.filterdescriptionTitMin = filterdescriptionTitMin;
    this.filterdescriptionTitle = filterdescriptionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build LayoutParams for the root; attaching is done by
    // hand below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_filter_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDescriptionBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Checks run filterdescriptionEditText, filterdescriptionTitMin, filterdescriptionTitle, and
    // the first absent one ends the block.
    missingId: {
      id = R.id.filterdescriptionEditText;
      EditText filterdescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (filterdescriptionEditText == null) {
        break missingId;
      }

      id = R.id.filterdescriptionTitMin;
      TextView filterdescriptionTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterdescriptionTitMin == null) {
        break missingId;
      }

      id = R.id.filterdescriptionTitle;
      TextView filterdescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterdescriptionTitle == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout or this cast throws ClassCastException.
      return new FragmentFilterDescriptionBinding((FrameLayout) rootView,
          filterdescriptionEditText, filterdescriptionTitMin, filterdescriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the layout lacks only filterdescriptionTitMin, the first lookup passes and
    // the second breaks out, so the message is Missing required view with ID: followed by
    // package:id/filterdescriptionTitMin.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
