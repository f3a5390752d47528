/*
 * Builds a holder for the fragment_filter_condition layout: a FrameLayout root plus one
 * NumberPicker and two TextViews under it. Callers either inflate the layout, which always routes
 * through bind, or call bind on an existing tree. Every field is final, so the references stay
 * fixed for the holder's life.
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

public final class FragmentFilterConditionBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker filterconditionPicker;

  @NonNull
  public final TextView filterconditionTitMin;

  @NonNull
  public final TextView filterconditionTitle;

  private FragmentFilterConditionBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker filterconditionPicker, @NonNull TextView filterconditionTitMin,
      @NonNull TextView filterconditionTitle) {
    this.rootView = rootView;
    this.filterconditionPicker = filterconditionPicker;
    this.filterconditionTitMin = filterconditionTitMin;
    this.filterconditionTitle = filterconditionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent only as the source of LayoutParams; the attach below runs
    // after inflation and would throw on a null parent.
    View root = inflater.inflate(R.layout.fragment_filter_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind follows the attach, a missing child throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFilterConditionBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // filterconditionPicker is checked first and filterconditionTitle last, so this order decides
    // which id is reported when more than one is missing.
    missingId: {
      id = R.id.filterconditionPicker;
      NumberPicker filterconditionPicker = ViewBindings.findChildViewById(rootView, id);
      if (filterconditionPicker == null) {
        break missingId;
      }

      id = R.id.filterconditionTitMin;
      TextView filterconditionTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filterconditionTitMin == null) {
        break missingId;
      }

      id = R.id.filterconditionTitle;
      TextView filterconditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterconditionTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException for any other.
      return new FragmentFilterConditionBinding((FrameLayout) rootView, filterconditionPicker,
          filterconditionTitMin, filterconditionTitle);
    }
    // getResourceName turns the int id into a readable name such as
    // package:id/filterconditionTitMin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
