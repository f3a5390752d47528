/*
 * Keeps typed handles on the fragment_filter_safe layout: its FrameLayout root, one NumberPicker
 * and two TextViews. Inflation goes through bind, which resolves the three children by id and
 * returns a filled holder or throws naming the absent view. getRoot gives the root to whoever
 * displays it.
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

public final class FragmentFilterSafeBinding implements ViewBinding {
  /**
   * Private; read through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filtersafePicker;

  @NonNull
  public final TextView filtersafeTitMin;

  @NonNull
  public final TextView filtersafeTitle;

  private FragmentFilterSafeBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filtersafePicker, @NonNull TextView filtersafeTitMin,
      @NonNull TextView filtersafeTitle) {
    this.rootView = rootView;
    this.filtersafePicker = filtersafePicker;
    this.filtersafeTitMin = filtersafeTitMin;
    this.filtersafeTitle = filtersafeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterSafeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only, and the manual attach below requires it to be non-null.
    View root = inflater.inflate(R.layout.fragment_filter_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so on failure parent already holds the root.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterSafeBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Checks run in the order filtersafePicker, filtersafeTitMin, filtersafeTitle, and only the
    // first missing id is reported.
    missingId: {
      id = R.id.filtersafePicker;
      NumberPicker filtersafePicker = ViewBindings.findChildViewById(rootView, id);
      if (filtersafePicker == null) {
        break missingId;
      }

      id = R.id.filtersafeTitMin;
      TextView filtersafeTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filtersafeTitMin == null) {
        break missingId;
      }

      id = R.id.filtersafeTitle;
      TextView filtersafeTitle = ViewBindings.findChildViewById(rootView, id);
      if (filtersafeTitle == null) {
        break missingId;
      }

      // Requires rootView to be a FrameLayout.
      return new FragmentFilterSafeBinding((FrameLayout) rootView, filtersafePicker,
          filtersafeTitMin, filtersafeTitle);
    }
    // getResourceName gives names like package:id/filtersafeTitMin for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
