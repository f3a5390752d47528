/*
 * Hands callers the activity_actualizacion view tree with its ConstraintLayout root typed. Both
 * inflate overloads build the tree and pass it to bind, which only rejects null and casts, since
 * there are no child views to look up.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obratia.xtudr.R;

/**
 * View binding for R.layout.activity_actualizacion. The layout has no child view with an id, so the
 * binding holds only its root.
 */
public final class ActivityActualizacionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityActualizacionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActualizacionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActualizacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent, which is
    // what the cast in bind needs.
    View root = inflater.inflate(R.layout.activity_actualizacion, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActualizacionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ConstraintLayout throws ClassCastException.
    return new ActivityActualizacionBinding((ConstraintLayout) rootView);
  }
}
