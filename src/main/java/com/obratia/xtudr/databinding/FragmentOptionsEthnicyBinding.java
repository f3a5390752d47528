/*
 * Binds the fragment_options_ethnicy layout: a NumberPicker, a save button and two text views
 * inside a FrameLayout root. inflate creates the tree, then bind looks each child up by ID in a
 * fixed sequence and constructs the holder only when none are missing. The result is that every
 * exposed field is non-null, and a layout lacking a view fails at bind time with its resource
 * name. The class holds no values of its own beyond these references.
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

public final class FragmentOptionsEthnicyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker ethnicyPicker;

  @NonNull
  public final Button ethnicySaveButton;

  @NonNull
  public final TextView ethnicySubTitle;

  @NonNull
  public final TextView ethnicyTitle;

  /**
   * The parameter order mirrors the order in bind. The two TextViews at the end can be exchanged
   * without a compile error, so both sides must change together.
   */
  private FragmentOptionsEthnicyBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker ethnicyPicker, @NonNull Button ethnicySaveButton,
      @NonNull TextView ethnicySubTitle, @NonNull TextView ethnicyTitle) {
    this.rootView = rootView;
    this.ethnicyPicker = ethnicyPicker;
    this.ethnicySaveButton = ethnicySaveButton;
    this.ethnicySubTitle = ethnicySubTitle;
    this.ethnicyTitle = ethnicyTitle;
  }

  /**
   * The return type is narrowed from View to FrameLayout, so callers can use FrameLayout methods
   * on the root directly.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsEthnicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsEthnicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and the parent serves only for layout params. Attaching is
    // done by addView, so attachToParent set to true needs a real parent.
    View root = inflater.inflate(R.layout.fragment_options_ethnicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsEthnicyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves the block with id still set to the lookup that returned null, and the code
    // below turns that ID into the error.
    missingId: {
      id = R.id.ethnicyPicker;
      NumberPicker ethnicyPicker = ViewBindings.findChildViewById(rootView, id);
      if (ethnicyPicker == null) {
        break missingId;
      }

      id = R.id.ethnicySaveButton;
      Button ethnicySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (ethnicySaveButton == null) {
        break missingId;
      }

      id = R.id.ethnicySubTitle;
      TextView ethnicySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (ethnicySubTitle == null) {
        break missingId;
      }

      id = R.id.ethnicyTitle;
      TextView ethnicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (ethnicyTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException if the layout's root
      // element is another type.
      return new FragmentOptionsEthnicyBinding((FrameLayout) rootView, ethnicyPicker,
          ethnicySaveButton, ethnicySubTitle, ethnicyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing picker gives "Missing required view with ID:
    // com.obratia.xtudr:id/ethnicyPicker".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
