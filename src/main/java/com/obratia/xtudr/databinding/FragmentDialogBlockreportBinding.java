/*
 * Gives typed access to the fragment_dialog_blockreport layout, a FrameLayout root with two
 * required Buttons. inflate inflates the layout and passes the root to bind. bind looks up both
 * Buttons by ID and either returns an instance holding final references to them or throws a
 * NullPointerException naming the first one not found.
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

public final class FragmentDialogBlockreportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button dialogblockButton;

  @NonNull
  public final Button dialogreportButton;

  private FragmentDialogBlockreportBinding(@NonNull FrameLayout rootView,
      @NonNull Button dialogblockButton, @NonNull Button dialogreportButton) {
    this.rootView = rootView;
    this.dialogblockButton = dialogblockButton;
    this.dialogreportButton = dialogreportButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogBlockreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogBlockreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; with attachToParent true, parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_dialog_blockreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogBlockreportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.dialogblockButton;
      Button dialogblockButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogblockButton == null) {
        break missingId;
      }

      id = R.id.dialogreportButton;
      Button dialogreportButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogreportButton == null) {
        break missingId;
      }

      // Both Buttons were found, so only the cast remains, and it throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentDialogBlockreportBinding((FrameLayout) rootView, dialogblockButton,
          dialogreportButton);
    }
    // With dialogblockButton present and dialogreportButton missing, id was last set to
    // R.id.dialogreportButton, so that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
