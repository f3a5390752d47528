/*
 * Binds the activity_gif_main layout: the root ConstraintLayout and three ImageView descendants.
 * inflate builds the tree from the layout, and bind finds each image by ID. It returns a binding
 * with all three, or throws a NullPointerException that names the first ID it could not find.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * A view binding for layout <code>res/layout/activity_gif_main.xml</code>.
 */
public final class ActivityGifMainBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final ImageView gifImageView;
@NonNull
public final ImageView leaveImagesGif;
@NonNull
public final ImageView profileImageBlockGif;

/**
 * Reached only from bind, after all three lookups have succeeded.
 */
private ActivityGifMainBinding(@NonNull ConstraintLayout rootView,
    @NonNull ImageView gifImageView, @NonNull ImageView leaveImagesGif,
    @NonNull ImageView profileImageBlockGif) {
  this.rootView = rootView;
  this.gifImageView = gifImageView;
  this.leaveImagesGif = leaveImagesGif;
  this.profileImageBlockGif = profileImageBlockGif;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityGifMainBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * Inflates against parent to get layout parameters but attaches only if asked, then binds, so any
 * bind error happens after the attach.
 */
@NonNull
public static ActivityGifMainBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  View root = inflater.inflate(R.layout.activity_gif_main, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityGifMainBinding bind(@NonNull View rootView) {
  // Looks up each required child view; the first missing one is reported by its ID.
  int id;
  missingId: {
    // Lookups follow field order; if gifImageView is absent, the other two are never searched for.
    id = R.id.gifImageView;
    ImageView gifImageView = ViewBindings.findChildViewById(rootView, id);
    if (gifImageView == null) {
      break missingId;
    }

    id = R.id.leaveImagesGif;
    ImageView leaveImagesGif = ViewBindings.findChildViewById(rootView, id);
    if (leaveImagesGif == null) {
      break missingId;
    }

    id = R.id.profileImageBlockGif;
    ImageView profileImageBlockGif = ViewBindings.findChildViewById(rootView, id);
    if (profileImageBlockGif == null) {
      break missingId;
    }

    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new ActivityGifMainBinding((ConstraintLayout) rootView, gifImageView, leaveImagesGif,
        profileImageBlockGif);
  }
  // id holds the ID from the lookup that returned null, so the message names that view.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
