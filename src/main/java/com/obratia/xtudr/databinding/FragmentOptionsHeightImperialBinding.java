/*
 * Binds the fragment_options_height_imperial layout, which has two NumberPickers, a save button
 * and two text views under a FrameLayout root. Both inflate overloads create the view tree and
 * pass it to bind. bind checks all five children by ID in a fixed order, building the holder only
 * when every one exists, so callers never see a null field. Any relation between the feet and
 * inches values is left to callers; this class only exposes the widgets.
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

public final class FragmentOptionsHeightImperialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView heightFeets;

  @NonNull
  public final NumberPicker heightPickerFeet;

  /**
   * This picker is separate from heightPickerFeet, and the holder does nothing to link the two
   * values.
   */
  @NonNull
  public final NumberPicker heightPickerInches;

  @NonNull
  public final Button heightimperialSaveButton;

  @NonNull
  public final TextView heightimperialTitle;

  /**
   * bind passes the views in this order. Both pickers are NumberPickers and both text fields are
   * TextViews, so reordering only one side would compile and silently swap feet with inches, or
   * one label with the other.
   */
  private FragmentOptionsHeightImperialBinding(@NonNull FrameLayout rootView,
      @NonNull TextView heightFeets, @NonNull NumberPicker heightPickerFeet,
      @NonNull NumberPicker heightPickerInches, @NonNull Button heightimperialSaveButton,
      @NonNull TextView heightimperialTitle) {
    this.rootView = rootView;
    this.heightFeets = heightFeets;
    this.heightPickerFeet = heightPickerFeet;
    this.heightPickerInches = heightPickerInches;
    this.heightimperialSaveButton = heightimperialSaveButton;
    this.heightimperialTitle = heightimperialTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsHeightImperialBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is returned detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsHeightImperialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, with the parent supplying only layout params. Attaching is
    // done below via addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_options_height_imperial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsHeightImperialBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The five lookups run in statement order, and a break exits with id holding the first ID that
    // was not found.
    missingId: {
      id = R.id.heightFeets;
      TextView heightFeets = ViewBindings.findChildViewById(rootView, id);
      if (heightFeets == null) {
        break missingId;
      }

      id = R.id.heightPickerFeet;
      NumberPicker heightPickerFeet = ViewBindings.findChildViewById(rootView, id);
      if (heightPickerFeet == null) {
        break missingId;
      }

      id = R.id.heightPickerInches;
      NumberPicker heightPickerInches = ViewBindings.findChildViewById(rootView, id);
      if (heightPickerInches == null) {
        break missingId;
      }

      // The button is checked fourth, so it is reported only when heightFeets and both pickers
      // were found first.
      id = R.id.heightimperialSaveButton;
      Button heightimperialSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (heightimperialSaveButton == null) {
        break missingId;
      }

      id = R.id.heightimperialTitle;
      TextView heightimperialTitle = ViewBindings.findChildViewById(rootView, id);
      if (heightimperialTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise ClassCastException is
      // thrown even when all five views exist.
      return new FragmentOptionsHeightImperialBinding((FrameLayout) rootView, heightFeets,
          heightPickerFeet, heightPickerInches, heightimperialSaveButton, heightimperialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing inches picker yields "Missing required view with ID:
    // com.obratia.xtudr:id/heightPickerInches".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
