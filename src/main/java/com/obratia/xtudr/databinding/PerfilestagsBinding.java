/*
 * Binds the perfilestags row: inflate builds R.layout.perfilestags, and bind finds its
 * TagContainerLayout from the app's tag view package, returning it with the root in one holder.
 * The tag view is the only child this binding looks up, so a layout without R.id.perfilesTagView
 * fails in bind with a NullPointerException naming that id, not later when tags are set.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;
import com.obratia.xtudr.androidtagview.TagContainerLayout;

/**
 * View binding for R.layout.perfilestags, the row that shows a profile's practices as tags.
 */
public final class PerfilestagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TagContainerLayout perfilesTagView;

  private PerfilestagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TagContainerLayout perfilesTagView) {
    this.rootView = rootView;
    this.perfilesTagView = perfilesTagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerfilestagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerfilestagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for its layout params; attach false makes inflate return the row root,
    // which bind needs, and addView attaches it afterwards.
    View root = inflater.inflate(R.layout.perfilestags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerfilestagsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.perfilesTagView;
      TagContainerLayout perfilesTagView = ViewBindings.findChildViewById(rootView, id);
      if (perfilesTagView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new PerfilestagsBinding((ConstraintLayout) rootView, perfilesTagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
