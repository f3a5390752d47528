/*
 * Holds typed references to the title text and image inside the fragment_noconnection layout,
 * whose root is a FrameLayout. Both inflate overloads lead into bind, which finds each child by ID
 * and either builds the holder or throws, naming the first view it could not find. Because of that
 * path, every public field is non-null once an instance exists.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentNoconnectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noconTitle;

  @NonNull
  public final ImageView noconimg;

  /**
   * The constructor is private, so bind is the only caller and its null checks always run before
   * these fields are assigned.
   */
  private FragmentNoconnectionBinding(@NonNull FrameLayout rootView, @NonNull TextView noconTitle,
      @NonNull ImageView noconimg) {
    this.rootView = rootView;
    this.noconTitle = noconTitle;
    this.noconimg = noconimg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoconnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because the parent here only supplies layout
    // params; a true flag therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_noconnection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoconnectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.noconTitle;
      TextView noconTitle = ViewBindings.findChildViewById(rootView, id);
      if (noconTitle == null) {
        break missingId;
      }

      id = R.id.noconimg;
      ImageView noconimg = ViewBindings.findChildViewById(rootView, id);
      if (noconimg == null) {
        break missingId;
      }

      return new FragmentNoconnectionBinding((FrameLayout) rootView, noconTitle, noconimg);
    }
    // getResourceName gives the package:type/entry form, so a missing image produces "Missing
    // required view with ID: com.obratia.xtudr:id/noconimg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
