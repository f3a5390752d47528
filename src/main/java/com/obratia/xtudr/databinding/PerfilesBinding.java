/*
 * Binds the perfiles row: inflate builds the view tree from R.layout.perfiles, and bind finds the
 * title TextView in it and puts it with the root in one holder whose fields are set once. Callers
 * reach the row through getRoot and the text through perfilesTitle.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * View binding for R.layout.perfiles, the one-line text row of a profile.
 */
public final class PerfilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView perfilesTitle;

  private PerfilesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView perfilesTitle) {
    this.rootView = rootView;
    this.perfilesTitle = perfilesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerfilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false applies the parent's layout params to the root,
    // while inflate still returns the row itself, which is what bind needs; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.perfiles, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerfilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.perfilesTitle;
      TextView perfilesTitle = ViewBindings.findChildViewById(rootView, id);
      if (perfilesTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // here.
      return new PerfilesBinding((ConstraintLayout) rootView, perfilesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
