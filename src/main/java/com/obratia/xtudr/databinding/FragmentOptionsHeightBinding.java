/*
 * Provides typed references to the fragment_options_height layout: one NumberPicker, a save button
 * and two text views under a FrameLayout root. Callers get an instance only through inflate or
 * bind, and inflate always finishes by calling bind. bind verifies each required child by ID,
 * returns the holder when all four are present, and otherwise throws, naming the first one
 * missing. Picker values and ranges are not set or read here.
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

public final class FragmentOptionsHeightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker heightPickerMetric;

  @NonNull
  public final Button heightSaveButton;

  @NonNull
  public final TextView heightSubTitle;

  @NonNull
  public final TextView heightTitle;

  /**
   * bind passes the views positionally in this order. heightSubTitle and heightTitle share a type,
   * so misordering them would compile and silently swap the labels.
   */
  private FragmentOptionsHeightBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker heightPickerMetric, @NonNull Button heightSaveButton,
      @NonNull TextView heightSubTitle, @NonNull TextView heightTitle) {
    this.rootView = rootView;
    this.heightPickerMetric = heightPickerMetric;
    this.heightSaveButton = heightSaveButton;
    this.heightSubTitle = heightSubTitle;
    this.heightTitle = heightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets default layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the addView that follows does the attaching.
    // attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_options_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsHeightBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup sets id first, so whichever check fails, the throw below reports the right view.
    missingId: {
      id = R.id.heightPickerMetric;
      NumberPicker heightPickerMetric = ViewBindings.findChildViewById(rootView, id);
      if (heightPickerMetric == null) {
        break missingId;
      }

      id = R.id.heightSaveButton;
      Button heightSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (heightSaveButton == null) {
        break missingId;
      }

      id = R.id.heightSubTitle;
      TextView heightSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (heightSubTitle == null) {
        break missingId;
      }

      id = R.id.heightTitle;
      TextView heightTitle = ViewBindings.findChildViewById(rootView, id);
      if (heightTitle == null) {
        break missingId;
      }

      // This cast holds only when the layout's root element is a FrameLayout; otherwise
      // ClassCastException is thrown here.
      return new FragmentOptionsHeightBinding((FrameLayout) rootView, heightPickerMetric,
          heightSaveButton, heightSubTitle, heightTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only the title were missing, the first three lookups would succeed and the message would
    // end in "id/heightTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
