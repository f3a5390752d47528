/*
 * Gives typed access to the fragment_favorite_texts layout: a FrameLayout root with an
 * ImageButton, a TextView, a RecyclerView and a Button. The inflate overloads inflate the layout
 * and delegate to bind. bind checks the four children in order and also exposes the root itself as
 * txtsFrameLayout. It returns an instance of final references only when every lookup succeeds;
 * otherwise it throws a NullPointerException for the first absent ID.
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

public final class FragmentFavoriteTextsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnaddtxt;

  @NonNull
  public final TextView noItemsTexttxt;

  @NonNull
  public final RecyclerView txtRecycler;

  @NonNull
  public final Button txtSendButton;

  /**
   * Holds the same object as rootView, taken from the root cast in bind rather than from a child
   * lookup.
   */
  @NonNull
  public final FrameLayout txtsFrameLayout;

  private FragmentFavoriteTextsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnaddtxt, @NonNull TextView noItemsTexttxt,
      @NonNull RecyclerView txtRecycler, @NonNull Button txtSendButton,
      @NonNull FrameLayout txtsFrameLayout) {
    this.rootView = rootView;
    this.btnaddtxt = btnaddtxt;
    this.noItemsTexttxt = noItemsTexttxt;
    this.txtRecycler = txtRecycler;
    this.txtSendButton = txtSendButton;
    this.txtsFrameLayout = txtsFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteTextsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment out of inflation, so it happens only through addView below.
    // That path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_texts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteTextsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnaddtxt;
      ImageButton btnaddtxt = ViewBindings.findChildViewById(rootView, id);
      if (btnaddtxt == null) {
        break missingId;
      }

      id = R.id.noItemsTexttxt;
      TextView noItemsTexttxt = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTexttxt == null) {
        break missingId;
      }

      id = R.id.txtRecycler;
      RecyclerView txtRecycler = ViewBindings.findChildViewById(rootView, id);
      if (txtRecycler == null) {
        break missingId;
      }

      id = R.id.txtSendButton;
      Button txtSendButton = ViewBindings.findChildViewById(rootView, id);
      if (txtSendButton == null) {
        break missingId;
      }

      // The cast runs after all four lookups, so a non-FrameLayout root with every child present
      // fails here with ClassCastException rather than with a missing-ID error.
      FrameLayout txtsFrameLayout = (FrameLayout) rootView;

      return new FragmentFavoriteTextsBinding((FrameLayout) rootView, btnaddtxt, noItemsTexttxt,
          txtRecycler, txtSendButton, txtsFrameLayout);
    }
    // If btnaddtxt, noItemsTexttxt and txtRecycler are found but txtSendButton is not, id ends at
    // R.id.txtSendButton, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
