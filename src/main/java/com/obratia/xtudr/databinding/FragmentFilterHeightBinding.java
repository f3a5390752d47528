/*
 * Wraps the fragment_filter_height layout, a FrameLayout root holding two NumberPickers and three
 * TextViews, in one object with a final field per child. The inflate overloads create the tree,
 * optionally add it to a parent, then call bind. bind searches for the five children by id in a
 * fixed order, and the holder exists only if all five are found. getRoot returns the root so it
 * can be shown.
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

public final class FragmentFilterHeightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterHeightMax;

  @NonNull
  public final NumberPicker filterheightMin;

  @NonNull
  public final TextView filterheightTitMax;

  @NonNull
  public final TextView filterheightTitMin;

  @NonNull
  public final TextView filterheightTitle;

  /**
   * Private; bind is the only caller, so all five arguments are non-null by the time it runs.
   */
  private FragmentFilterHeightBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterHeightMax, @NonNull NumberPicker filterheightMin,
      @NonNull TextView filterheightTitMax, @NonNull TextView filterheightTitMin,
      @NonNull TextView filterheightTitle) {
    this.rootView = rootView;
    this.filterHeightMax = filterHeightMax;
    this.filterheightMin = filterheightMin;
    this.filterheightTitMax = filterheightTitMax;
    this.filterheightTitMin = filterheightTitMin;
    this.filterheightTitle = filterheightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take LayoutParams from parent without being
    // added; the add happens below only when asked, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_filter_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child is reported after any attach, so parent may already contain the root when
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterHeightBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Five lookups run in the order filterHeightMax, filterheightMin, filterheightTitMax,
    // filterheightTitMin, filterheightTitle, and the first null breaks out with id still set to
    // it.
    missingId: {
      id = R.id.filterHeightMax;
      NumberPicker filterHeightMax = ViewBindings.findChildViewById(rootView, id);
      if (filterHeightMax == null) {
        break missingId;
      }

      id = R.id.filterheightMin;
      NumberPicker filterheightMin = ViewBindings.findChildViewById(rootView, id);
      if (filterheightMin == null) {
        break missingId;
      }

      id = R.id.filterheightTitMax;
      TextView filterheightTitMax = ViewBindings.findChildViewById(rootView, id);
      if (filterheightTitMax == null) {
        break missingId;
      }

      id = R.id.filterheightTitMin;
      TextView filterheightTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterheightTitMin == null) {
        break missingId;
      }

      id = R.id.filterheightTitle;
      TextView filterheightTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterheightTitle == null) {
        break missingId;
      }

      // Needs rootView to be a FrameLayout; otherwise it throws ClassCastException, not the
      // missing-view message.
      return new FragmentFilterHeightBinding((FrameLayout) rootView, filterHeightMax,
          filterheightMin, filterheightTitMax, filterheightTitMin, filterheightTitle);
    }
    // For example, if both NumberPickers exist but filterheightTitMax does not, the third lookup
    // breaks out and the message names package:id/filterheightTitMax.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
