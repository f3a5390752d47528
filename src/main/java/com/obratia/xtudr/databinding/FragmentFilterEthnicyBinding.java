/*
 * Gives code typed access to the fragment_filter_ethnicy layout: its FrameLayout root, one
 * NumberPicker and two TextViews. inflate creates the tree and delegates to bind. bind finds the
 * three children by id and either returns a holder with all of them or throws naming the one it
 * could not find.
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

public final class FragmentFilterEthnicyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterethnicyPicker;

  @NonNull
  public final TextView filterethnicyTitMin;

  @NonNull
  public final TextView filterethnicyTitle;

  private FragmentFilterEthnicyBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterethnicyPicker, @NonNull TextView filterethnicyTitMin,
      @NonNull TextView filterethnicyTitle) {
    this.rootView = rootView;
    this.filterethnicyPicker = filterethnicyPicker;
    this.filterethnicyTitMin = filterethnicyTitMin;
    this.filterethnicyTitle = filterethnicyTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterEthnicyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root carries no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterEthnicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the root is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter_ethnicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterEthnicyBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // The three searches run in field order, so if filterethnicyTitMin and filterethnicyTitle are
    // both absent, only filterethnicyTitMin is reported.
    missingId: {
      id = R.id.filterethnicyPicker;
      NumberPicker filterethnicyPicker = ViewBindings.findChildViewById(rootView, id);
      if (filterethnicyPicker == null) {
        break missingId;
      }

      id = R.id.filterethnicyTitMin;
      TextView filterethnicyTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterethnicyTitMin == null) {
        break missingId;
      }

      id = R.id.filterethnicyTitle;
      TextView filterethnicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterethnicyTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root that is not a FrameLayout.
      return new FragmentFilterEthnicyBinding((FrameLayout) rootView, filterethnicyPicker,
          filterethnicyTitMin, filterethnicyTitle);
    }
    // Converts the failing int id to its resource name, for example
    // package:id/filterethnicyPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
