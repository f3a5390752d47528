/*
 * Binds the fragment_options_weight layout, a FrameLayout holding a NumberPicker, a save button
 * and two text views, to typed fields. inflate turns the layout into a view tree and calls bind.
 * bind fetches each required child by ID and builds the binding only when all are present;
 * otherwise it throws an exception naming the missing ID. Every public field is final and non-null
 * on any returned instance.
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

public final class FragmentOptionsWeightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Picker found under R.id.weightPickerMetric; the binding sets no range or values on it, so its
   * configuration comes from the layout or from the caller.
   */
  @NonNull
  public final NumberPicker weightPickerMetric;

  @NonNull
  public final Button weightSaveButton;

  @NonNull
  public final TextView weightSubTitle;

  @NonNull
  public final TextView weightTitle;

  private FragmentOptionsWeightBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker weightPickerMetric, @NonNull Button weightSaveButton,
      @NonNull TextView weightSubTitle, @NonNull TextView weightTitle) {
    this.rootView = rootView;
    this.weightPickerMetric = weightPickerMetric;
    this.weightSaveButton = weightSaveButton;
    this.weightSubTitle = weightSubTitle;
    this.weightTitle = weightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root is returned detached even when a parent is given, and the
   * parent is used only for layout parameters.
   */
  @NonNull
  public static FragmentOptionsWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_options_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsWeightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: each null result breaks out with id left on the
    // failed lookup.
    missingId: {
      id = R.id.weightPickerMetric;
      NumberPicker weightPickerMetric = ViewBindings.findChildViewById(rootView, id);
      if (weightPickerMetric == null) {
        break missingId;
      }

      id = R.id.weightSaveButton;
      Button weightSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (weightSaveButton == null) {
        break missingId;
      }

      id = R.id.weightSubTitle;
      TextView weightSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightSubTitle == null) {
        break missingId;
      }

      id = R.id.weightTitle;
      TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      // All four children were found, so each constructor argument is non-null as its annotation
      // requires.
      return new FragmentOptionsWeightBinding((FrameLayout) rootView, weightPickerMetric,
          weightSaveButton, weightSubTitle, weightTitle);
    }
    // Example: if only weightTitle is missing, three checks pass and the fourth breaks, so the
    // message ends with the resource name of R.id.weightTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
