/*
 * Gives typed access to the fragment_filter_age layout: a FrameLayout root with two NumberPickers
 * and two TextViews. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves the four children by ID in a fixed order, so the first missing one decides the error.
 * When all are present it returns an instance whose final fields reference that view tree.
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

public final class FragmentFilterAgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterAgeMax;

  @NonNull
  public final NumberPicker filterageMin;

  @NonNull
  public final TextView filterageTitMin;

  @NonNull
  public final TextView filterageTitle;

  private FragmentFilterAgeBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterAgeMax, @NonNull NumberPicker filterageMin,
      @NonNull TextView filterageTitMin, @NonNull TextView filterageTitle) {
    this.rootView = rootView;
    this.filterAgeMax = filterAgeMax;
    this.filterageMin = filterageMin;
    this.filterageTitMin = filterageTitMin;
    this.filterageTitle = filterageTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_filter_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterAgeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.filterAgeMax;
      NumberPicker filterAgeMax = ViewBindings.findChildViewById(rootView, id);
      if (filterAgeMax == null) {
        break missingId;
      }

      id = R.id.filterageMin;
      NumberPicker filterageMin = ViewBindings.findChildViewById(rootView, id);
      if (filterageMin == null) {
        break missingId;
      }

      id = R.id.filterageTitMin;
      TextView filterageTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterageTitMin == null) {
        break missingId;
      }

      id = R.id.filterageTitle;
      TextView filterageTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterageTitle == null) {
        break missingId;
      }

      // All four children were found. The cast still requires a FrameLayout root and throws
      // ClassCastException otherwise.
      return new FragmentFilterAgeBinding((FrameLayout) rootView, filterAgeMax, filterageMin,
          filterageTitMin, filterageTitle);
    }
    // The order matters for the report. With both NumberPickers present but filterageTitMin and
    // filterageTitle both absent, the message names only R.id.filterageTitMin, because the lookups
    // stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
