/*
 * Gathers the views of the activity_options layout under a CoordinatorLayout root: twenty-five
 * required children, namely eight switches, six images, eight text views, one button and two
 * lists. inflate builds the tree from the layout resource and passes it to bind, and bind looks up
 * every child in a fixed order. The constructor runs only when all of them are present, so every
 * public field is non-null once a binding exists. If any child is missing, bind stops at the first
 * gap and throws with that view's resource name, and the remaining lookups are skipped.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obratia.xtudr.R;

public final class ActivityOptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView blockLeaveOpt;

  @NonNull
  public final Button btnDesconectar;

  /**
   * All eight SwitchMaterial fields are plain references. The binding sets no checked state and
   * attaches no listener, so any wiring belongs to the code that holds the binding.
   */
  @NonNull
  public final SwitchMaterial convSwitch;

  @NonNull
  public final SwitchMaterial exploSwitch;

  /**
   * myImage through myImage5 are five separate ImageView references that bind fills from five
   * distinct IDs.
   */
  @NonNull
  public final ImageView myImage;

  @NonNull
  public final ImageView myImage2;

  @NonNull
  public final ImageView myImage3;

  @NonNull
  public final ImageView myImage4;

  @NonNull
  public final ImageView myImage5;

  @NonNull
  public final SwitchMaterial ocultaSwitch;

  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final SwitchMaterial privacySwitch;

  /**
   * Both RecyclerView fields arrive with whatever the layout declares. The binding assigns no
   * adapter or layout manager, so a caller must supply them before any items can show.
   */
  @NonNull
  public final RecyclerView recyclerOptions;

  @NonNull
  public final RecyclerView recyclerOptionsPerfil;

  @NonNull
  public final SwitchMaterial screenSwitch;

  @NonNull
  public final SwitchMaterial sonidoSwitch;

  @NonNull
  public final TextView textPendiente;

  @NonNull
  public final TextView textPendiente2;

  @NonNull
  public final TextView textPendiente3;

  @NonNull
  public final TextView textPendiente4;

  @NonNull
  public final TextView textPendiente5;

  @NonNull
  public final TextView titlemod0;

  @NonNull
  public final TextView titlemod1;

  @NonNull
  public final SwitchMaterial veriSwitch;

  @NonNull
  public final SwitchMaterial vibracionSwitch;

  /**
   * Parameters are positional and many neighbours share a type, such as the five ImageViews or the
   * five textPendiente views. Swapping two in the call from bind would compile and silently bind
   * the wrong views, so the argument order there must match this list.
   */
  private ActivityOptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView blockLeaveOpt, @NonNull Button btnDesconectar,
      @NonNull SwitchMaterial convSwitch, @NonNull SwitchMaterial exploSwitch,
      @NonNull ImageView myImage, @NonNull ImageView myImage2, @NonNull ImageView myImage3,
      @NonNull ImageView myImage4, @NonNull ImageView myImage5, @NonNull SwitchMaterial ocultaSwitch,
      @NonNull TextView optionsTitle, @NonNull SwitchMaterial privacySwitch,
      @NonNull RecyclerView recyclerOptions, @NonNull RecyclerView recyclerOptionsPerfil,
      @NonNull SwitchMaterial screenSwitch, @NonNull SwitchMaterial sonidoSwitch,
      @NonNull TextView textPendiente, @NonNull TextView textPendiente2,
      @NonNull TextView textPendiente3, @NonNull TextView textPendiente4,
      @NonNull TextView textPendiente5, @NonNull TextView titlemod0, @NonNull TextView titlemod1,
      @NonNull SwitchMaterial veriSwitch, @NonNull SwitchMaterial vibracionSwitch) {
    this.rootView = rootView;
    this.blockLeaveOpt = blockLeaveOpt;
    this.btnDesconectar = btnDesconectar;
    this.convSwitch = convSwitch;
    this.exploSwitch = exploSwitch;
    this.myImage = myImage;
    this.myImage2 = myImage2;
    this.myImage3 = myImage3;
    this.myImage4 = myImage4;
    this.myImage5 = myImage5;
    this.ocultaSwitch = ocultaSwitch;
    this.optionsTitle = optionsTitle;
    this.privacySwitch = privacySwitch;
    this.recyclerOptions = recyclerOptions;
    this.recyclerOptionsPerfil = recyclerOptionsPerfil;
    this.screenSwitch = screenSwitch;
    this.sonidoSwitch = sonidoSwitch;
    this.textPendiente = textPendiente;
    this.textPendiente2 = textPendiente2;
    this.textPendiente3 = textPendiente3;
    this.textPendiente4 = textPendiente4;
    this.textPendiente5 = textPendiente5;
    this.titlemod0 = titlemod0;
    this.titlemod1 = titlemod1;
    this.veriSwitch = veriSwitch;
    this.vibracionSwitch = vibracionSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached; the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build LayoutParams for the root. The false flag keeps
    // the inflater from attaching it, so the explicit addView below is the only attach step.
    View root = inflater.inflate(R.layout.activity_options, parent, false);
    if (attachToParent) {
      // A non-null parent is required on this path, since addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in alphabetical ID order, and that order picks the reported view. If
      // blockLeaveOpt and vibracionSwitch were both missing, the first check breaks out and only
      // blockLeaveOpt is named.
      id = R.id.blockLeaveOpt;
      ImageView blockLeaveOpt = ViewBindings.findChildViewById(rootView, id);
      if (blockLeaveOpt == null) {
        break missingId;
      }

      id = R.id.btnDesconectar;
      Button btnDesconectar = ViewBindings.findChildViewById(rootView, id);
      if (btnDesconectar == null) {
        break missingId;
      }

      id = R.id.convSwitch;
      // The variable's type fixes the cast inside findChildViewById. A view of another class under
      // this ID throws ClassCastException here instead of breaking out to the missing-view
      // message.
      SwitchMaterial convSwitch = ViewBindings.findChildViewById(rootView, id);
      if (convSwitch == null) {
        break missingId;
      }

      id = R.id.exploSwitch;
      SwitchMaterial exploSwitch = ViewBindings.findChildViewById(rootView, id);
      if (exploSwitch == null) {
        break missingId;
      }

      id = R.id.myImage;
      ImageView myImage = ViewBindings.findChildViewById(rootView, id);
      if (myImage == null) {
        break missingId;
      }

      id = R.id.myImage2;
      ImageView myImage2 = ViewBindings.findChildViewById(rootView, id);
      if (myImage2 == null) {
        break missingId;
      }

      id = R.id.myImage3;
      ImageView myImage3 = ViewBindings.findChildViewById(rootView, id);
      if (myImage3 == null) {
        break missingId;
      }

      id = R.id.myImage4;
      ImageView myImage4 = ViewBindings.findChildViewById(rootView, id);
      if (myImage4 == null) {
        break missingId;
      }

      id = R.id.myImage5;
      ImageView myImage5 = ViewBindings.findChildViewById(rootView, id);
      if (myImage5 == null) {
        break missingId;
      }

      id = R.id.ocultaSwitch;
      SwitchMaterial ocultaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ocultaSwitch == null) {
        break missingId;
      }

      id = R.id.optionsTitle;
      TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsTitle == null) {
        break missingId;
      }

      id = R.id.privacySwitch;
      SwitchMaterial privacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySwitch == null) {
        break missingId;
      }

      id = R.id.recyclerOptions;
      // findChildViewById searches only below rootView, so a view with this ID elsewhere in the
      // window does not satisfy the check.
      RecyclerView recyclerOptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOptions == null) {
        break missingId;
      }

      id = R.id.recyclerOptionsPerfil;
      RecyclerView recyclerOptionsPerfil = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOptionsPerfil == null) {
        break missingId;
      }

      id = R.id.screenSwitch;
      SwitchMaterial screenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (screenSwitch == null) {
        break missingId;
      }

      id = R.id.sonidoSwitch;
      SwitchMaterial sonidoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sonidoSwitch == null) {
        break missingId;
      }

      id = R.id.textPendiente;
      TextView textPendiente = ViewBindings.findChildViewById(rootView, id);
      if (textPendiente == null) {
        break missingId;
      }

      id = R.id.textPendiente2;
      TextView textPendiente2 = ViewBindings.findChildViewById(rootView, id);
      if (textPendiente2 == null) {
        break missingId;
      }

      id = R.id.textPendiente3;
      TextView textPendiente3 = ViewBindings.findChildViewById(rootView, id);
      if (textPendiente3 == null) {
        break missingId;
      }

      id = R.id.textPendiente4;
      TextView textPendiente4 = ViewBindings.findChildViewById(rootView, id);
      if (textPendiente4 == null) {
        break missingId;
      }

      id = R.id.textPendiente5;
      TextView textPendiente5 = ViewBindings.findChildViewById(rootView, id);
      if (textPendiente5 == null) {
        break missingId;
      }

      id = R.id.titlemod0;
      TextView titlemod0 = ViewBindings.findChildViewById(rootView, id);
      if (titlemod0 == null) {
        break missingId;
      }

      id = R.id.titlemod1;
      TextView titlemod1 = ViewBindings.findChildViewById(rootView, id);
      if (titlemod1 == null) {
        break missingId;
      }

      id = R.id.veriSwitch;
      SwitchMaterial veriSwitch = ViewBindings.findChildViewById(rootView, id);
      if (veriSwitch == null) {
        break missingId;
      }

      id = R.id.vibracionSwitch;
      SwitchMaterial vibracionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibracionSwitch == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast throws ClassCastException if
      // the layout's root is not a CoordinatorLayout.
      return new ActivityOptionsBinding((CoordinatorLayout) rootView, blockLeaveOpt, btnDesconectar,
          convSwitch, exploSwitch, myImage, myImage2, myImage3, myImage4, myImage5, ocultaSwitch,
          optionsTitle, privacySwitch, recyclerOptions, recyclerOptionsPerfil, screenSwitch,
          sonidoSwitch, textPendiente, textPendiente2, textPendiente3, textPendiente4,
          textPendiente5, titlemod0, titlemod1, veriSwitch, vibracionSwitch);
    }
    // id holds the ID whose lookup broke the block. Its resource name, not the raw integer, goes
    // into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
