/*
 * Gives typed access to the filteractivate and filternothanks buttons and the verifTitle text of
 * the fragment_verified layout. inflate builds the view tree and passes its root to bind, which
 * resolves the three ids in order and throws on the first one absent, so only complete bindings
 * are returned.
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

import com.obratia.xtudr.R;

/**
 * View binding for R.layout.fragment_verified, the verified-profiles prompt.
 * Fields are final and never null.
 */
public final class FragmentVerifiedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button filteractivate;

  @NonNull
  public final Button filternothanks;

  @NonNull
  public final TextView verifTitle;

  private FragmentVerifiedBinding(@NonNull FrameLayout rootView, @NonNull Button filteractivate,
      @NonNull Button filternothanks, @NonNull TextView verifTitle) {
    this.rootView = rootView;
    this.filteractivate = filteractivate;
    this.filternothanks = filternothanks;
    this.verifTitle = verifTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout_ attributes unapplied, as LayoutInflater has no
    // parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's FrameLayout, not parent, which
    // matches the cast in bind.
    View root = inflater.inflate(R.layout.fragment_verified, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifiedBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its ID is reported.
    int id;
    missingId: {
      id = R.id.filteractivate;
      // Matches descendants of rootView only, not rootView itself.
      Button filteractivate = ViewBindings.findChildViewById(rootView, id);
      if (filteractivate == null) {
        break missingId;
      }

      id = R.id.filternothanks;
      // If the view under this id is not a Button, ClassCastException is thrown here.
      Button filternothanks = ViewBindings.findChildViewById(rootView, id);
      if (filternothanks == null) {
        break missingId;
      }

      id = R.id.verifTitle;
      TextView verifTitle = ViewBindings.findChildViewById(rootView, id);
      if (verifTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentVerifiedBinding((FrameLayout) rootView, filteractivate, filternothanks,
          verifTitle);
    }
    // Example: with filteractivate found but filternothanks absent, id is R.id.filternothanks and
    // verifTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
