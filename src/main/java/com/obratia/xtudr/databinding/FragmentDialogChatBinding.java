/*
 * Gives typed access to the fragment_dialog_chat layout, a FrameLayout root with three required
 * Buttons. The inflate overloads inflate the layout and delegate to bind, which can also wrap a
 * tree inflated elsewhere. bind checks the Buttons in a fixed order and returns an instance of
 * final references only when all three exist; otherwise it throws a NullPointerException for the
 * first absent one.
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

public final class FragmentDialogChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button chatblockButton;

  @NonNull
  public final Button chatreportButton;

  @NonNull
  public final Button imageneschatButton;

  private FragmentDialogChatBinding(@NonNull FrameLayout rootView,
      @NonNull Button chatblockButton, @NonNull Button chatreportButton,
      @NonNull Button imageneschatButton) {
    this.rootView = rootView;
    this.chatblockButton = chatblockButton;
    this.chatreportButton = chatreportButton;
    this.imageneschatButton = imageneschatButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching, so attachment only happens below under the caller's
    // flag. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.chatblockButton;
      Button chatblockButton = ViewBindings.findChildViewById(rootView, id);
      if (chatblockButton == null) {
        break missingId;
      }

      id = R.id.chatreportButton;
      Button chatreportButton = ViewBindings.findChildViewById(rootView, id);
      if (chatreportButton == null) {
        break missingId;
      }

      id = R.id.imageneschatButton;
      Button imageneschatButton = ViewBindings.findChildViewById(rootView, id);
      if (imageneschatButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout here, or the cast throws ClassCastException after all
      // lookups have passed.
      return new FragmentDialogChatBinding((FrameLayout) rootView, chatblockButton,
          chatreportButton, imageneschatButton);
    }
    // Lookups stop at the first null. If chatblockButton is missing, id stays
    // R.id.chatblockButton, and the other two Buttons are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
