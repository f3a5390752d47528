/*
 * Holds typed references into the fragment_options_safe layout: a NumberPicker, a save button and
 * two text views inside a FrameLayout root. inflate builds the tree from the layout and passes it
 * to bind. bind finds each child by ID and either builds the binding or throws when one is absent,
 * so a returned binding always has all four views set.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentOptionsSafeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind receives it as its argument and casts it
   * rather than looking it up.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker safePicker;

  @NonNull
  public final Button safeSaveButton;

  @NonNull
  public final TextView safeSubTitle;

  @NonNull
  public final TextView safeTitle;

  private FragmentOptionsSafeBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker safePicker, @NonNull Button safeSaveButton,
      @NonNull TextView safeSubTitle, @NonNull TextView safeTitle) {
    this.rootView = rootView;
    this.safePicker = safePicker;
    this.safeSaveButton = safeSaveButton;
    this.safeSubTitle = safeSubTitle;
    this.safeTitle = safeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout parameters without
    // adding it yet.
    View root = inflater.inflate(R.layout.fragment_options_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsSafeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; after a break it identifies which required view is missing.
    int id;
    missingId: {
      id = R.id.safePicker;
      NumberPicker safePicker = ViewBindings.findChildViewById(rootView, id);
      if (safePicker == null) {
        break missingId;
      }

      id = R.id.safeSaveButton;
      Button safeSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (safeSaveButton == null) {
        break missingId;
      }

      id = R.id.safeSubTitle;
      TextView safeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (safeSubTitle == null) {
        break missingId;
      }

      id = R.id.safeTitle;
      TextView safeTitle = ViewBindings.findChildViewById(rootView, id);
      if (safeTitle == null) {
        break missingId;
      }

      // Needs the root to be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FragmentOptionsSafeBinding((FrameLayout) rootView, safePicker, safeSaveButton,
          safeSubTitle, safeTitle);
    }
    // Example: with safePicker absent the first check breaks at once, id is still R.id.safePicker,
    // and getResourceName converts it to that resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
