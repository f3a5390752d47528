/*
 * Gives typed access to the date picker, save button and two text views of the
 * fragment_options_birthdate layout, which has a FrameLayout root. Callers either inflate, which
 * builds the view tree and then binds it, or call bind on a tree they already hold. Both paths end
 * in the same ID checks, so a returned instance never holds a null view. Nothing here reads or
 * writes the chosen date; the class only hands out the widgets.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentOptionsBirthdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DatePicker birthdayDatePicker;

  @NonNull
  public final Button birthdaySaveButton;

  @NonNull
  public final TextView birthdaySubTitle;

  @NonNull
  public final TextView birthdayTitle;

  /**
   * The parameter order must match the order bind passes views in. The two TextViews share a type,
   * so swapping only one side would compile and silently exchange the title and subtitle.
   */
  private FragmentOptionsBirthdateBinding(@NonNull FrameLayout rootView,
      @NonNull DatePicker birthdayDatePicker, @NonNull Button birthdaySaveButton,
      @NonNull TextView birthdaySubTitle, @NonNull TextView birthdayTitle) {
    this.rootView = rootView;
    this.birthdayDatePicker = birthdayDatePicker;
    this.birthdaySaveButton = birthdaySaveButton;
    this.birthdaySubTitle = birthdaySubTitle;
    this.birthdayTitle = birthdayTitle;
  }

  /**
   * The return type narrows ViewBinding's View to FrameLayout, so callers get the concrete root
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsBirthdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Calling with no parent and no attach leaves the root without parent-derived layout params,
    // so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsBirthdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, which means attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_options_birthdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsBirthdateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor straight to the throw,
    // and id still holds the ID that failed.
    missingId: {
      id = R.id.birthdayDatePicker;
      DatePicker birthdayDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDatePicker == null) {
        break missingId;
      }

      id = R.id.birthdaySaveButton;
      Button birthdaySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (birthdaySaveButton == null) {
        break missingId;
      }

      id = R.id.birthdaySubTitle;
      TextView birthdaySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdaySubTitle == null) {
        break missingId;
      }

      id = R.id.birthdayTitle;
      TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a different root type fails here
      // with ClassCastException instead of the missing-view error.
      return new FragmentOptionsBirthdateBinding((FrameLayout) rootView, birthdayDatePicker,
          birthdaySaveButton, birthdaySubTitle, birthdayTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only the subtitle is absent, the three other lookups pass or never run, and
    // the message ends in "id/birthdaySubTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
