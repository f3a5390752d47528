/*
 * Holds typed references to one NumberPicker and two TextViews found in the fragment_filter_body
 * layout, whose root must be a FrameLayout. Both inflate overloads end in bind, which looks up
 * every child by id and builds the object only if all are present, and getRoot returns that root
 * for display.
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

public final class FragmentFilterBodyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterbodyPicker;

  @NonNull
  public final TextView filterbodyTitMin;

  @NonNull
  public final TextView filterbodyTitle;

  private FragmentFilterBodyBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterbodyPicker, @NonNull TextView filterbodyTitMin,
      @NonNull TextView filterbodyTitle) {
    this.rootView = rootView;
    this.filterbodyPicker = filterbodyPicker;
    this.filterbodyTitMin = filterbodyTitMin;
    this.filterbodyTitle = filterbodyTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not turned into LayoutParams until some
   * container adds it.
   */
  @NonNull
  public static FragmentFilterBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies LayoutParams and attaching happens below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBodyBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Lookups run filterbodyPicker, filterbodyTitMin, filterbodyTitle, so when several are absent
    // the error names the first of them.
    missingId: {
      id = R.id.filterbodyPicker;
      NumberPicker filterbodyPicker = ViewBindings.findChildViewById(rootView, id);
      if (filterbodyPicker == null) {
        break missingId;
      }

      id = R.id.filterbodyTitMin;
      TextView filterbodyTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterbodyTitMin == null) {
        break missingId;
      }

      id = R.id.filterbodyTitle;
      TextView filterbodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterbodyTitle == null) {
        break missingId;
      }

      // Any root other than a FrameLayout fails this cast with ClassCastException instead of the
      // missing-view error.
      return new FragmentFilterBodyBinding((FrameLayout) rootView, filterbodyPicker,
          filterbodyTitMin, filterbodyTitle);
    }
    // For example, with only filterbodyTitle absent, the first two lookups pass and the message
    // ends in its resource name, package:id/filterbodyTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
