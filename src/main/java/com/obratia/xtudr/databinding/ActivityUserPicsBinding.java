/*
 * Gives typed access to the activity_user_pics layout: a dot indicator, two image views and a
 * ViewPager2 under a ConstraintLayout root. The inflate overloads inflate that layout, add it to a
 * parent if asked, and call bind on it. bind finds the four ids in declaration order and returns a
 * binding only when none is missing, otherwise it throws a NullPointerException naming the first
 * absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.obratia.xtudr.R;
import com.obratia.xtudr.indicator.IndicatorView;

public final class ActivityUserPicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's IndicatorView, so the layout must put that class, or a subclass of it,
   * under this id.
   */
  @NonNull
  public final IndicatorView dotsindicatorPics;

  @NonNull
  public final ImageView leaveImages;

  @NonNull
  public final ImageView profileImageBlock;

  @NonNull
  public final ViewPager2 usPicsImageViewPager;

  private ActivityUserPicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndicatorView dotsindicatorPics, @NonNull ImageView leaveImages,
      @NonNull ImageView profileImageBlock, @NonNull ViewPager2 usPicsImageViewPager) {
    this.rootView = rootView;
    this.dotsindicatorPics = dotsindicatorPics;
    this.leaveImages = leaveImages;
    this.profileImageBlock = profileImageBlock;
    this.usPicsImageViewPager = usPicsImageViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attachToRoot is false; this keeps root as
    // the inflated layout, which bind needs.
    View root = inflater.inflate(R.layout.activity_user_pics, parent, false);
    if (attachToParent) {
      // This runs only for attachToParent true, and in that case a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPicsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dotsindicatorPics;
      // findChildViewById returns null if nothing below the root has this id, and its result is
      // cast to IndicatorView here, so another view class under the id throws a
      // ClassCastException.
      IndicatorView dotsindicatorPics = ViewBindings.findChildViewById(rootView, id);
      if (dotsindicatorPics == null) {
        break missingId;
      }

      id = R.id.leaveImages;
      ImageView leaveImages = ViewBindings.findChildViewById(rootView, id);
      if (leaveImages == null) {
        break missingId;
      }

      id = R.id.profileImageBlock;
      ImageView profileImageBlock = ViewBindings.findChildViewById(rootView, id);
      if (profileImageBlock == null) {
        break missingId;
      }

      id = R.id.usPicsImageViewPager;
      ViewPager2 usPicsImageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (usPicsImageViewPager == null) {
        break missingId;
      }

      // All four views are non-null here; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivityUserPicsBinding((ConstraintLayout) rootView, dotsindicatorPics, leaveImages,
          profileImageBlock, usPicsImageViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree missing only usPicsImageViewPager passes three lookups and then fails
    // with that id's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
