/*
 * Gives typed access to the fragment_dialog_compartir layout, a FrameLayout root with two required
 * Buttons. Both inflate overloads end in bind. bind resolves each Button by ID, fails fast with a
 * NullPointerException naming the first one missing, and otherwise returns an instance whose final
 * fields point into the given tree.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentDialogCompartirBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelarButton;

  @NonNull
  public final Button gestionarButton;

  private FragmentDialogCompartirBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelarButton, @NonNull Button gestionarButton) {
    this.rootView = rootView;
    this.cancelarButton = cancelarButton;
    this.gestionarButton = gestionarButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCompartirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCompartirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding to it is left to addView below, which
    // runs only when attachToParent is true and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_compartir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCompartirBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.cancelarButton;
      Button cancelarButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelarButton == null) {
        break missingId;
      }

      id = R.id.gestionarButton;
      Button gestionarButton = ViewBindings.findChildViewById(rootView, id);
      if (gestionarButton == null) {
        break missingId;
      }

      // Both Buttons exist at this point. The cast requires a FrameLayout root or throws
      // ClassCastException.
      return new FragmentDialogCompartirBinding((FrameLayout) rootView, cancelarButton,
          gestionarButton);
    }
    // Example: a layout with gestionarButton but no cancelarButton breaks out at the first check,
    // so the message reports R.id.cancelarButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
