/*
 * Gives typed access to the activity_result_notif layout: a progress bar, a notification text view
 * and a back button inside a ConstraintLayout root. Inflation goes through the three-argument
 * inflate, which always finishes in bind. bind checks the ids one after another and either returns
 * a complete binding or throws for the first id it cannot find.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityResultNotifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarResNotif;

  @NonNull
  public final TextView textViewNotificacion;

  @NonNull
  public final Button volverNotif;

  private ActivityResultNotifBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarResNotif, @NonNull TextView textViewNotificacion,
      @NonNull Button volverNotif) {
    this.rootView = rootView;
    this.progressBarResNotif = progressBarResNotif;
    this.textViewNotificacion = textViewNotificacion;
    this.volverNotif = volverNotif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultNotifBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent layout params and the
    // addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_notif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultNotifBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared throw below, while the
    // success path returns from inside the block.
    missingId: {
      id = R.id.progressBarResNotif;
      ProgressBar progressBarResNotif = ViewBindings.findChildViewById(rootView, id);
      if (progressBarResNotif == null) {
        break missingId;
      }

      id = R.id.textViewNotificacion;
      TextView textViewNotificacion = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificacion == null) {
        break missingId;
      }

      id = R.id.volverNotif;
      Button volverNotif = ViewBindings.findChildViewById(rootView, id);
      if (volverNotif == null) {
        break missingId;
      }

      return new ActivityResultNotifBinding((ConstraintLayout) rootView, progressBarResNotif,
          textViewNotificacion, volverNotif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with a missing
    // field. For example, a layout that lacks volverNotif fails after the first two lookups
    // succeed, and the message names volverNotif.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
