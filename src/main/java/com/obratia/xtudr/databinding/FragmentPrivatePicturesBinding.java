/*
 * Binds the fragment_private_pictures layout to typed fields: two image buttons, a text view, a
 * send button, a RecyclerView and the FrameLayout root. inflate builds the tree and passes it to
 * bind, which looks up five children by ID in order and throws naming the first one missing. The
 * root needs no lookup. It is stored twice, as rootView and as privatesFrameLayout, so both fields
 * refer to the same view.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentPrivatePicturesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnaddprv;

  @NonNull
  public final ImageButton btngiphy;

  @NonNull
  public final TextView noItemsTextPrivate;

  @NonNull
  public final Button privSendButton;

  @NonNull
  public final RecyclerView privateRecycler;

  /**
   * Same object as rootView; bind casts the root into this field rather than finding a child, so
   * it can never be reported missing.
   */
  @NonNull
  public final FrameLayout privatesFrameLayout;

  private FragmentPrivatePicturesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnaddprv, @NonNull ImageButton btngiphy,
      @NonNull TextView noItemsTextPrivate, @NonNull Button privSendButton,
      @NonNull RecyclerView privateRecycler, @NonNull FrameLayout privatesFrameLayout) {
    this.rootView = rootView;
    this.btnaddprv = btnaddprv;
    this.btngiphy = btngiphy;
    this.noItemsTextPrivate = noItemsTextPrivate;
    this.privSendButton = privSendButton;
    this.privateRecycler = privateRecycler;
    this.privatesFrameLayout = privatesFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivatePicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivatePicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only shapes the root's layout parameters; attaching is done
    // afterwards when requested.
    View root = inflater.inflate(R.layout.fragment_private_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivatePicturesBinding bind(@NonNull View rootView) {
    int id;
    // Five checks run in the order btnaddprv, btngiphy, noItemsTextPrivate, privSendButton,
    // privateRecycler. Each assigns id before its lookup, so a break leaves id on the absent view.
    missingId: {
      id = R.id.btnaddprv;
      ImageButton btnaddprv = ViewBindings.findChildViewById(rootView, id);
      if (btnaddprv == null) {
        break missingId;
      }

      id = R.id.btngiphy;
      ImageButton btngiphy = ViewBindings.findChildViewById(rootView, id);
      if (btngiphy == null) {
        break missingId;
      }

      id = R.id.noItemsTextPrivate;
      TextView noItemsTextPrivate = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextPrivate == null) {
        break missingId;
      }

      id = R.id.privSendButton;
      Button privSendButton = ViewBindings.findChildViewById(rootView, id);
      if (privSendButton == null) {
        break missingId;
      }

      id = R.id.privateRecycler;
      RecyclerView privateRecycler = ViewBindings.findChildViewById(rootView, id);
      if (privateRecycler == null) {
        break missingId;
      }

      // No ID lookup: the root view itself is taken as this frame, which throws ClassCastException
      // if the root is not a FrameLayout.
      FrameLayout privatesFrameLayout = (FrameLayout) rootView;

      // Passes the root twice, as rootView and as privatesFrameLayout.
      return new FragmentPrivatePicturesBinding((FrameLayout) rootView, btnaddprv, btngiphy,
          noItemsTextPrivate, privSendButton, privateRecycler, privatesFrameLayout);
    }
    // Example: a tree without privateRecycler passes four checks and breaks at the fifth, so the
    // message carries that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
