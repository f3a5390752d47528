/*
 * Gives typed access to the fragment_send_location layout: a send button, a title and a
 * RoundedImageView from the roundedimageview library, under a FrameLayout root. inflate builds the
 * tree and delegates to bind, which resolves the three views by id and throws naming the first one
 * not found.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obratia.xtudr.R;

public final class FragmentSendLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button locSendButton;

  @NonNull
  public final TextView locTitle;

  /**
   * Typed as RoundedImageView, so the layout's view with this id must be that class or a subclass,
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView locpreviewMessage;

  private FragmentSendLocationBinding(@NonNull FrameLayout rootView,
      @NonNull Button locSendButton, @NonNull TextView locTitle,
      @NonNull RoundedImageView locpreviewMessage) {
    this.rootView = rootView;
    this.locSendButton = locSendButton;
    this.locTitle = locTitle;
    this.locpreviewMessage = locpreviewMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens after inflation when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_send_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order send button, title, preview, and the first null ends the block with
    // id pointing at that view.
    missingId: {
      id = R.id.locSendButton;
      Button locSendButton = ViewBindings.findChildViewById(rootView, id);
      if (locSendButton == null) {
        break missingId;
      }

      id = R.id.locTitle;
      TextView locTitle = ViewBindings.findChildViewById(rootView, id);
      if (locTitle == null) {
        break missingId;
      }

      id = R.id.locpreviewMessage;
      RoundedImageView locpreviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (locpreviewMessage == null) {
        break missingId;
      }

      return new FragmentSendLocationBinding((FrameLayout) rootView, locSendButton, locTitle,
          locpreviewMessage);
    }
    // The failing id is turned into its resource name for the message, and the failure is thrown
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
