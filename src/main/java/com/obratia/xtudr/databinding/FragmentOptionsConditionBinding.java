/*
 * Binds the fragment_options_condition layout, whose FrameLayout root contains a save button, a
 * NumberPicker and two text views. Both inflate overloads create the tree and delegate to bind.
 * bind resolves the children one ID at a time and returns a holder only when every lookup
 * succeeds; otherwise it throws with the name of the first missing ID. No widget values are read
 * or changed here.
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

public final class FragmentOptionsConditionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button conditionSaveButton;

  /**
   * This field is typed as NumberPicker, so callers must use the NumberPicker API on it.
   */
  @NonNull
  public final NumberPicker conditionSpinner;

  @NonNull
  public final TextView conditionSubTitle;

  @NonNull
  public final TextView conditionTitle;

  /**
   * bind passes arguments in this exact order. The two trailing TextViews could be swapped without
   * any compile error, so changes must keep both sides aligned.
   */
  private FragmentOptionsConditionBinding(@NonNull FrameLayout rootView,
      @NonNull Button conditionSaveButton, @NonNull NumberPicker conditionSpinner,
      @NonNull TextView conditionSubTitle, @NonNull TextView conditionTitle) {
    this.rootView = rootView;
    this.conditionSaveButton = conditionSaveButton;
    this.conditionSpinner = conditionSpinner;
    this.conditionSubTitle = conditionSubTitle;
    this.conditionTitle = conditionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the inflated root gets default layout params, and the caller
    // is responsible for adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only shapes layout params, and addView does the
    // attaching, which makes a non-null parent mandatory when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_options_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsConditionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of the block skips the return, so execution only reaches the throw after a
    // failed lookup, with id naming the view that failed.
    missingId: {
      id = R.id.conditionSaveButton;
      Button conditionSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (conditionSaveButton == null) {
        break missingId;
      }

      id = R.id.conditionSpinner;
      NumberPicker conditionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (conditionSpinner == null) {
        break missingId;
      }

      id = R.id.conditionSubTitle;
      TextView conditionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (conditionSubTitle == null) {
        break missingId;
      }

      id = R.id.conditionTitle;
      TextView conditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (conditionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; any other root throws
      // ClassCastException here.
      return new FragmentOptionsConditionBinding((FrameLayout) rootView, conditionSaveButton,
          conditionSpinner, conditionSubTitle, conditionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If conditionSpinner were absent, the message would read "Missing required view with ID:
    // com.obratia.xtudr:id/conditionSpinner".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
