/*
 * Provides typed fields for the bgPicFragment and fullScreenImageView images and the nsfwprofim
 * text of the fragment_user_pics layout. inflate builds the views and hands the root to bind,
 * which resolves the three ids in order. On the first one absent it throws with that id's resource
 * name, so no binding is made with a view missing.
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

/**
 * View binding for R.layout.fragment_user_pics, one page of the full-screen gallery.
 * Fields are final and never null.
 */
public final class FragmentUserPicsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgPicFragment;

  @NonNull
  public final ImageView fullScreenImageView;

  @NonNull
  public final TextView nsfwprofim;

  private FragmentUserPicsBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgPicFragment,
      @NonNull ImageView fullScreenImageView, @NonNull TextView nsfwprofim) {
    this.rootView = rootView;
    this.bgPicFragment = bgPicFragment;
    this.fullScreenImageView = fullScreenImageView;
    this.nsfwprofim = nsfwprofim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPicsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserPicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's FrameLayout, which bind casts,
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_user_pics, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPicsBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its ID is reported.
    int id;
    missingId: {
      id = R.id.bgPicFragment;
      // The search covers the descendants of rootView but not rootView itself.
      ImageView bgPicFragment = ViewBindings.findChildViewById(rootView, id);
      if (bgPicFragment == null) {
        break missingId;
      }

      id = R.id.fullScreenImageView;
      ImageView fullScreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenImageView == null) {
        break missingId;
      }

      id = R.id.nsfwprofim;
      // If the view with this id is not a TextView, ClassCastException is thrown here, not the
      // missing-view error.
      TextView nsfwprofim = ViewBindings.findChildViewById(rootView, id);
      if (nsfwprofim == null) {
        break missingId;
      }

      return new FragmentUserPicsBinding((FrameLayout) rootView, bgPicFragment, fullScreenImageView,
          nsfwprofim);
    }
    // Example: when fullScreenImageView is absent, id holds R.id.fullScreenImageView and
    // nsfwprofim is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
