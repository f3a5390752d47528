/*
 * Provides typed fields for the fragment_options_weight_imperial layout: a NumberPicker, a save
 * button and two text views under a FrameLayout root. Callers get an instance from inflate, which
 * creates the tree and hands it to bind, or from bind directly on a tree they already hold. bind
 * checks the four children by ID one after another. It either returns the binding or stops at the
 * first absent one with a NullPointerException carrying that ID's resource name.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * Final and built only through the private constructor, so the only way to create one is through
 * inflate or bind.
 */
public final class FragmentOptionsWeightImperialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker weightImperialPicker;

  @NonNull
  public final Button weightImperialSaveButton;

  @NonNull
  public final TextView weightImperialSubTitle;

  @NonNull
  public final TextView weightImperialTitle;

  private FragmentOptionsWeightImperialBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker weightImperialPicker, @NonNull Button weightImperialSaveButton,
      @NonNull TextView weightImperialSubTitle, @NonNull TextView weightImperialTitle) {
    this.rootView = rootView;
    this.weightImperialPicker = weightImperialPicker;
    this.weightImperialSaveButton = weightImperialSaveButton;
    this.weightImperialSubTitle = weightImperialSubTitle;
    this.weightImperialTitle = weightImperialTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsWeightImperialBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attach; the root is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsWeightImperialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the next step adds the root, so
    // the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_options_weight_imperial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsWeightImperialBinding bind(@NonNull View rootView) {
    // Declared outside the block so it remains readable after a break, where it gives the ID of
    // the missing view.
    int id;
    missingId: {
      id = R.id.weightImperialPicker;
      NumberPicker weightImperialPicker = ViewBindings.findChildViewById(rootView, id);
      if (weightImperialPicker == null) {
        break missingId;
      }

      id = R.id.weightImperialSaveButton;
      Button weightImperialSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (weightImperialSaveButton == null) {
        break missingId;
      }

      id = R.id.weightImperialSubTitle;
      TextView weightImperialSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightImperialSubTitle == null) {
        break missingId;
      }

      id = R.id.weightImperialTitle;
      TextView weightImperialTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightImperialTitle == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the cast requires the root passed in to be a
      // FrameLayout.
      return new FragmentOptionsWeightImperialBinding((FrameLayout) rootView, weightImperialPicker,
          weightImperialSaveButton, weightImperialSubTitle, weightImperialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name. For example, it ends with the
    // name of R.id.weightImperialSubTitle when that view is the first missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
