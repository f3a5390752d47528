/*
 * Binds the views of the fragment_options_name layout to typed fields so callers can use them
 * without repeated lookups. Callers either use inflate, which builds the view tree from the layout
 * and hands it to bind, or call bind on a tree inflated elsewhere. bind finds the text field, the
 * button and the two text views by ID, then either returns a binding holding them or throws when
 * one is absent. Instances cannot change once built.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentOptionsNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final Button nameSaveButton;

  @NonNull
  public final TextView nameSubTitle;

  @NonNull
  public final TextView nameTitle;

  private FragmentOptionsNameBinding(@NonNull FrameLayout rootView,
      @NonNull EditText nameEditText, @NonNull Button nameSaveButton,
      @NonNull TextView nameSubTitle, @NonNull TextView nameTitle) {
    this.rootView = rootView;
    this.nameEditText = nameEditText;
    this.nameSaveButton = nameSaveButton;
    this.nameSubTitle = nameSubTitle;
    this.nameTitle = nameTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's root gets layout parameters suited to it.
    // Attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_options_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsNameBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, when a lookup fails and control breaks out of the
    // labeled block, it still holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameSaveButton;
      Button nameSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (nameSaveButton == null) {
        break missingId;
      }

      id = R.id.nameSubTitle;
      TextView nameSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameSubTitle == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root itself must be a FrameLayout or the
      // cast throws ClassCastException.
      return new FragmentOptionsNameBinding((FrameLayout) rootView, nameEditText, nameSaveButton,
          nameSubTitle, nameTitle);
    }
    // Example: if nameSaveButton is absent, the break leaves id equal to R.id.nameSaveButton, so
    // the message names that resource rather than the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
