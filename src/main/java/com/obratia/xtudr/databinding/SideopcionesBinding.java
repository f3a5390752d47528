/*
 * Binds one side menu row of R.layout.sideopciones: inflate builds the row, and bind resolves its
 * ImageView and TextView by id and wraps them with the root. The two lookups run in a fixed order
 * inside one labeled block, so the first missing view ends the block and its id names the error.
 * Callers set the icon through sideuseroptionImage and the text through sideuseroptionTitle.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * View binding for R.layout.sideopciones, one row of the side user menu: an icon and a title.
 */
public final class SideopcionesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sideuseroptionImage;

  @NonNull
  public final TextView sideuseroptionTitle;

  private SideopcionesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sideuseroptionImage, @NonNull TextView sideuseroptionTitle) {
    this.rootView = rootView;
    this.sideuseroptionImage = sideuseroptionImage;
    this.sideuseroptionTitle = sideuseroptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideopcionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideopcionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the row root rather than the parent; parent still lends
    // its layout params.
    View root = inflater.inflate(R.layout.sideopciones, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideopcionesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The image is looked up first: if both views are missing, id still holds
      // sideuseroptionImage when the block breaks, so the message names the image.
      id = R.id.sideuseroptionImage;
      ImageView sideuseroptionImage = ViewBindings.findChildViewById(rootView, id);
      if (sideuseroptionImage == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so a layout with the image but no title reports
      // sideuseroptionTitle.
      id = R.id.sideuseroptionTitle;
      TextView sideuseroptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sideuseroptionTitle == null) {
        break missingId;
      }

      // Reached only when both lookups found a view; the root must be a ConstraintLayout or the
      // cast throws.
      return new SideopcionesBinding((ConstraintLayout) rootView, sideuseroptionImage,
          sideuseroptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
