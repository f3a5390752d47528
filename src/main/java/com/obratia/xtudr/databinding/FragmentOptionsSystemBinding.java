/*
 * Wraps the fragment_options_system layout, whose FrameLayout root holds a Spinner, a save button
 * and two text views, in typed fields. The two inflate overloads create the view tree and route it
 * through bind, which can also be used directly on an existing tree. bind looks up every child by
 * ID, in the order save button, spinner, subtitle, title, and throws for the first one not found.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentOptionsSystemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button systemSaveButton;

  @NonNull
  public final Spinner systemSpinner;

  @NonNull
  public final TextView systemSubTitle;

  @NonNull
  public final TextView systemTitle;

  private FragmentOptionsSystemBinding(@NonNull FrameLayout rootView,
      @NonNull Button systemSaveButton, @NonNull Spinner systemSpinner,
      @NonNull TextView systemSubTitle, @NonNull TextView systemTitle) {
    this.rootView = rootView;
    this.systemSaveButton = systemSaveButton;
    this.systemSpinner = systemSpinner;
    this.systemSubTitle = systemSubTitle;
    this.systemTitle = systemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not generated from one and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false regardless of attachToParent; attaching happens in the next
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_options_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsSystemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed check breaks out of this block; only the full success path returns from inside
    // it.
    missingId: {
      id = R.id.systemSaveButton;
      Button systemSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (systemSaveButton == null) {
        break missingId;
      }

      id = R.id.systemSpinner;
      Spinner systemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (systemSpinner == null) {
        break missingId;
      }

      id = R.id.systemSubTitle;
      TextView systemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (systemSubTitle == null) {
        break missingId;
      }

      id = R.id.systemTitle;
      TextView systemTitle = ViewBindings.findChildViewById(rootView, id);
      if (systemTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups returned non-null views; the root must be a FrameLayout
      // for the cast to succeed.
      return new FragmentOptionsSystemBinding((FrameLayout) rootView, systemSaveButton,
          systemSpinner, systemSubTitle, systemTitle);
    }
    // Reached only via a break, with id naming the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
