/*
 * Gives typed access to the twelve child views of the fragment_user_profile layout, whose root is
 * a ConstraintLayout. Either inflate overload builds the view tree and passes its root to bind,
 * which looks up the views from blurProfileView through userProfileRecycler one by one and throws
 * on the first one missing. A binding is created only after every lookup succeeds, so every field
 * is non-null for the life of the instance. The private constructor is reached only from bind.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obratia.xtudr.DotsIndicator;
import com.obratia.xtudr.R;

/**
 * View binding for R.layout.fragment_user_profile: the photo pager with its dots, the profile rows
 * and the action buttons laid over them.
 */
public final class FragmentUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View blurProfileView;

  /**
   * Declared with the app's DotsIndicator type, so the view under this id must be of that class.
   */
  @NonNull
  public final DotsIndicator dotsindicator;

  @NonNull
  public final Button profAlb;

  @NonNull
  public final Button profMsg;

  @NonNull
  public final ImageView profileBlock;

  @NonNull
  public final ImageView profileFav;

  @NonNull
  public final ImageView profileGift;

  /**
   * The binding only holds this pager; it sets no adapter or page callback.
   */
  @NonNull
  public final ViewPager2 profileImageViewPager;

  @NonNull
  public final ImageView profileLeave;

  @NonNull
  public final TextView profileNick;

  @NonNull
  public final ImageView profileTap;

  @NonNull
  public final RecyclerView userProfileRecycler;

  /**
   * Arguments follow the field order, and bind passes them in that same order; swapping two
   * ImageViews here would still type-check but wire the wrong views.
   */
  private FragmentUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blurProfileView, @NonNull DotsIndicator dotsindicator, @NonNull Button profAlb,
      @NonNull Button profMsg, @NonNull ImageView profileBlock, @NonNull ImageView profileFav,
      @NonNull ImageView profileGift, @NonNull ViewPager2 profileImageViewPager,
      @NonNull ImageView profileLeave, @NonNull TextView profileNick, @NonNull ImageView profileTap,
      @NonNull RecyclerView userProfileRecycler) {
    this.rootView = rootView;
    this.blurProfileView = blurProfileView;
    this.dotsindicator = dotsindicator;
    this.profAlb = profAlb;
    this.profMsg = profMsg;
    this.profileBlock = profileBlock;
    this.profileFav = profileFav;
    this.profileGift = profileGift;
    this.profileImageViewPager = profileImageViewPager;
    this.profileLeave = profileLeave;
    this.profileNick = profileNick;
    this.profileTap = profileTap;
    this.userProfileRecycler = userProfileRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater creates no layout params for the root, so its XML layout_
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout's ConstraintLayout, not parent, and
    // bind then casts that view.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    // A null parent together with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.blurProfileView;
      // Lookups search the descendants of rootView only, never rootView itself.
      View blurProfileView = ViewBindings.findChildViewById(rootView, id);
      if (blurProfileView == null) {
        break missingId;
      }

      id = R.id.dotsindicator;
      DotsIndicator dotsindicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsindicator == null) {
        break missingId;
      }

      id = R.id.profAlb;
      Button profAlb = ViewBindings.findChildViewById(rootView, id);
      if (profAlb == null) {
        break missingId;
      }

      id = R.id.profMsg;
      Button profMsg = ViewBindings.findChildViewById(rootView, id);
      if (profMsg == null) {
        break missingId;
      }

      id = R.id.profileBlock;
      ImageView profileBlock = ViewBindings.findChildViewById(rootView, id);
      if (profileBlock == null) {
        break missingId;
      }

      id = R.id.profileFav;
      ImageView profileFav = ViewBindings.findChildViewById(rootView, id);
      if (profileFav == null) {
        break missingId;
      }

      id = R.id.profileGift;
      ImageView profileGift = ViewBindings.findChildViewById(rootView, id);
      if (profileGift == null) {
        break missingId;
      }

      id = R.id.profileImageViewPager;
      // If the view under this id is not a ViewPager2, the assignment throws ClassCastException
      // instead of breaking out.
      ViewPager2 profileImageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (profileImageViewPager == null) {
        break missingId;
      }

      id = R.id.profileLeave;
      ImageView profileLeave = ViewBindings.findChildViewById(rootView, id);
      if (profileLeave == null) {
        break missingId;
      }

      id = R.id.profileNick;
      TextView profileNick = ViewBindings.findChildViewById(rootView, id);
      if (profileNick == null) {
        break missingId;
      }

      id = R.id.profileTap;
      ImageView profileTap = ViewBindings.findChildViewById(rootView, id);
      if (profileTap == null) {
        break missingId;
      }

      id = R.id.userProfileRecycler;
      RecyclerView userProfileRecycler = ViewBindings.findChildViewById(rootView, id);
      if (userProfileRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentUserProfileBinding((ConstraintLayout) rootView, blurProfileView,
          dotsindicator, profAlb, profMsg, profileBlock, profileFav, profileGift,
          profileImageViewPager, profileLeave, profileNick, profileTap, userProfileRecycler);
    }
    // Example: if profileGift is missing, the first six lookups succeed and id holds
    // R.id.profileGift at the break. The five later ids are never checked, and the message names
    // the resource of profileGift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
