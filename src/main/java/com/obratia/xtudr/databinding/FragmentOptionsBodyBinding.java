/*
 * Exposes the save button, two text views and the number picker of the fragment_options_body
 * layout, which has a FrameLayout root. Inflation builds the tree and hands it to bind; bind
 * checks each child by ID in a fixed order and constructs the holder only when all four are
 * present. The holder keeps references only and holds no state of its own beyond them.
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

public final class FragmentOptionsBodyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bodySaveButton;

  @NonNull
  public final TextView bodySubTitle;

  @NonNull
  public final TextView bodyTitle;

  @NonNull
  public final NumberPicker conditionbodyPicker;

  /**
   * bind fills these parameters positionally. bodySubTitle comes before bodyTitle, and both are
   * TextViews, so a mismatch in order would compile and silently swap the two.
   */
  private FragmentOptionsBodyBinding(@NonNull FrameLayout rootView,
      @NonNull Button bodySaveButton, @NonNull TextView bodySubTitle, @NonNull TextView bodyTitle,
      @NonNull NumberPicker conditionbodyPicker) {
    this.rootView = rootView;
    this.bodySaveButton = bodySaveButton;
    this.bodySubTitle = bodySubTitle;
    this.bodyTitle = bodyTitle;
    this.conditionbodyPicker = conditionbodyPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attaching happens via addView. Passing true
    // with a null parent therefore cannot reach a successful bind.
    View root = inflater.inflate(R.layout.fragment_options_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsBodyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order of the statements below, and the first null ends the block with id
    // set to that view's ID.
    missingId: {
      id = R.id.bodySaveButton;
      Button bodySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (bodySaveButton == null) {
        break missingId;
      }

      id = R.id.bodySubTitle;
      TextView bodySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (bodySubTitle == null) {
        break missingId;
      }

      id = R.id.bodyTitle;
      TextView bodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (bodyTitle == null) {
        break missingId;
      }

      // The picker is checked last. If it alone is absent, the three earlier lookups succeed and
      // the error names conditionbodyPicker.
      id = R.id.conditionbodyPicker;
      NumberPicker conditionbodyPicker = ViewBindings.findChildViewById(rootView, id);
      if (conditionbodyPicker == null) {
        break missingId;
      }

      // The root must really be a FrameLayout, or this cast throws ClassCastException even when
      // all children were found.
      return new FragmentOptionsBodyBinding((FrameLayout) rootView, bodySaveButton, bodySubTitle,
          bodyTitle, conditionbodyPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for instance "Missing required view with ID:
    // com.obratia.xtudr:id/bodyTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
