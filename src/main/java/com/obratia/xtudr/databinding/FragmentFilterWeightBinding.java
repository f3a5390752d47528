/*
 * Wraps the fragment_filter_weight layout, a FrameLayout root with two NumberPickers and three
 * TextViews, in one holder of final fields. Inflation creates the tree, adds it to a parent on
 * request and then calls bind, which must find all five children by id or it throws. bind also
 * works on a tree inflated elsewhere, and getRoot returns the root for display.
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

public final class FragmentFilterWeightBinding implements ViewBinding {
  /**
   * Private; only getRoot exposes it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterWeightMax;

  @NonNull
  public final NumberPicker filterweightMin;

  @NonNull
  public final TextView filterweightTitMax;

  @NonNull
  public final TextView filterweightTitMin;

  @NonNull
  public final TextView filterweightTitle;

  /**
   * Only bind calls this, after checking that every view is present.
   */
  private FragmentFilterWeightBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterWeightMax, @NonNull NumberPicker filterweightMin,
      @NonNull TextView filterweightTitMax, @NonNull TextView filterweightTitMin,
      @NonNull TextView filterweightTitle) {
    this.rootView = rootView;
    this.filterWeightMax = filterWeightMax;
    this.filterweightMin = filterweightMin;
    this.filterweightTitMax = filterweightTitMax;
    this.filterweightTitMin = filterweightTitMin;
    this.filterweightTitle = filterweightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides LayoutParams. The explicit add
    // below runs when attachToParent is true and throws on a null parent.
    View root = inflater.inflate(R.layout.fragment_filter_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterWeightBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Lookups go filterWeightMax, filterweightMin, filterweightTitMax, filterweightTitMin,
    // filterweightTitle, and the first one that returns null stops the block with id left on it.
    missingId: {
      id = R.id.filterWeightMax;
      NumberPicker filterWeightMax = ViewBindings.findChildViewById(rootView, id);
      if (filterWeightMax == null) {
        break missingId;
      }

      id = R.id.filterweightMin;
      NumberPicker filterweightMin = ViewBindings.findChildViewById(rootView, id);
      if (filterweightMin == null) {
        break missingId;
      }

      id = R.id.filterweightTitMax;
      TextView filterweightTitMax = ViewBindings.findChildViewById(rootView, id);
      if (filterweightTitMax == null) {
        break missingId;
      }

      id = R.id.filterweightTitMin;
      TextView filterweightTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterweightTitMin == null) {
        break missingId;
      }

      id = R.id.filterweightTitle;
      TextView filterweightTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterweightTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentFilterWeightBinding((FrameLayout) rootView, filterWeightMax,
          filterweightMin, filterweightTitMax, filterweightTitMin, filterweightTitle);
    }
    // For example, with filterweightTitMin and filterweightTitle both missing, the fourth lookup
    // breaks out first, so only package:id/filterweightTitMin is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
