/*
 * Gives typed access to the fragment_dialog_albumchat layout: a FrameLayout root holding two
 * Buttons, a ProgressBar and a TextView. The inflate overloads inflate the layout and hand its
 * root to bind. bind requires all four children, checks them in declaration order, and either
 * returns a binding of final references or throws for the first one it cannot find.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentDialogAlbumchatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button albumcancelarButton;

  @NonNull
  public final Button chatalbumButton;

  @NonNull
  public final ProgressBar progressBarAlb;

  @NonNull
  public final TextView sharealTitle;

  private FragmentDialogAlbumchatBinding(@NonNull FrameLayout rootView,
      @NonNull Button albumcancelarButton, @NonNull Button chatalbumButton,
      @NonNull ProgressBar progressBarAlb, @NonNull TextView sharealTitle) {
    this.rootView = rootView;
    this.albumcancelarButton = albumcancelarButton;
    this.chatalbumButton = chatalbumButton;
    this.progressBarAlb = progressBarAlb;
    this.sharealTitle = sharealTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAlbumchatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAlbumchatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching is a
    // separate step, and with attachToParent true it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_albumchat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAlbumchatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.albumcancelarButton;
      Button albumcancelarButton = ViewBindings.findChildViewById(rootView, id);
      if (albumcancelarButton == null) {
        break missingId;
      }

      id = R.id.chatalbumButton;
      Button chatalbumButton = ViewBindings.findChildViewById(rootView, id);
      if (chatalbumButton == null) {
        break missingId;
      }

      id = R.id.progressBarAlb;
      ProgressBar progressBarAlb = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAlb == null) {
        break missingId;
      }

      id = R.id.sharealTitle;
      TextView sharealTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharealTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The cast then needs the root to be a
      // FrameLayout, or it throws ClassCastException.
      return new FragmentDialogAlbumchatBinding((FrameLayout) rootView, albumcancelarButton,
          chatalbumButton, progressBarAlb, sharealTitle);
    }
    // id names the first child whose lookup failed. For instance, with both Buttons present but
    // progressBarAlb absent, the message reports R.id.progressBarAlb, and sharealTitle is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
