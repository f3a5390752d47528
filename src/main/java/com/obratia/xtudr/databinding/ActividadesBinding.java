/*
 * Binds the views of the actividades layout: it inflates the layout or takes an already inflated
 * root, looks up six child views by id, and keeps them with the ConstraintLayout root in final
 * fields. Both inflate overloads end in bind, which throws a NullPointerException naming the first
 * id it cannot find, so a layout change that drops or renames one of these ids fails when binding
 * rather than later on use.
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

public final class ActividadesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actImg;

  @NonNull
  public final TextView actName;

  @NonNull
  public final TextView actNick;

  @NonNull
  public final ImageView actStatus;

  @NonNull
  public final TextView actTime;

  @NonNull
  public final TextView nsfw;

  private ActividadesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actImg,
      @NonNull TextView actName, @NonNull TextView actNick, @NonNull ImageView actStatus,
      @NonNull TextView actTime, @NonNull TextView nsfw) {
    this.rootView = rootView;
    this.actImg = actImg;
    this.actName = actName;
    this.actNick = actNick;
    this.actStatus = actStatus;
    this.actTime = actTime;
    this.nsfw = nsfw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActividadesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActividadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent; the parent
    // still supplies layout params, and the root is attached by addView only when asked.
    View root = inflater.inflate(R.layout.actividades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActividadesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so the error names the first missing one even if
      // several are absent.
      id = R.id.actImg;
      ImageView actImg = ViewBindings.findChildViewById(rootView, id);
      if (actImg == null) {
        break missingId;
      }

      id = R.id.actName;
      TextView actName = ViewBindings.findChildViewById(rootView, id);
      if (actName == null) {
        break missingId;
      }

      id = R.id.actNick;
      TextView actNick = ViewBindings.findChildViewById(rootView, id);
      if (actNick == null) {
        break missingId;
      }

      id = R.id.actStatus;
      ImageView actStatus = ViewBindings.findChildViewById(rootView, id);
      if (actStatus == null) {
        break missingId;
      }

      id = R.id.actTime;
      TextView actTime = ViewBindings.findChildViewById(rootView, id);
      if (actTime == null) {
        break missingId;
      }

      id = R.id.nsfw;
      TextView nsfw = ViewBindings.findChildViewById(rootView, id);
      if (nsfw == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActividadesBinding((ConstraintLayout) rootView, actImg, actName, actNick,
          actStatus, actTime, nsfw);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
