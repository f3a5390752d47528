/*
 * Exposes the fragment_filter_role layout as a FrameLayout root with one NumberPicker and two
 * TextViews, each in a final field. Callers either inflate or bind, and inflating ends in bind.
 * bind checks that all three children exist and otherwise throws NullPointerException with the
 * missing resource name.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentFilterRoleBinding implements ViewBinding {
  /**
   * Private, reached through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterrolePicker;

  @NonNull
  public final TextView filterroleTitMin;

  @NonNull
  public final TextView filterroleTitle;

  private FragmentFilterRoleBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterrolePicker, @NonNull TextView filterroleTitMin,
      @NonNull TextView filterroleTitle) {
    this.rootView = rootView;
    this.filterrolePicker = filterrolePicker;
    this.filterroleTitMin = filterroleTitMin;
    this.filterroleTitle = filterroleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control. parent only sets the root's
    // LayoutParams, and a null parent with attachToParent true throws below.
    View root = inflater.inflate(R.layout.fragment_filter_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterRoleBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // The first missing view in the order filterrolePicker, filterroleTitMin, filterroleTitle ends
    // the block.
    missingId: {
      id = R.id.filterrolePicker;
      NumberPicker filterrolePicker = ViewBindings.findChildViewById(rootView, id);
      if (filterrolePicker == null) {
        break missingId;
      }

      id = R.id.filterroleTitMin;
      TextView filterroleTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterroleTitMin == null) {
        break missingId;
      }

      id = R.id.filterroleTitle;
      TextView filterroleTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterroleTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if rootView is not a FrameLayout.
      return new FragmentFilterRoleBinding((FrameLayout) rootView, filterrolePicker,
          filterroleTitMin, filterroleTitle);
    }
    // For example, a layout without filterroleTitle yields Missing required view with ID:
    // package:id/filterroleTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
