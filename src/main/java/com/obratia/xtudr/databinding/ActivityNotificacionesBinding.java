/*
 * Holds typed references to the views of the activity_notificaciones layout: nine required
 * children under a ConstraintLayout root. The two inflate overloads build the tree from the layout
 * resource and hand it to bind, and code that already has the tree calls bind directly. bind looks
 * up the children one at a time in a fixed order. It creates the binding only after all nine are
 * found, so no field is ever null; otherwise it throws, naming the first ID that is absent.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obratia.xtudr.R;

public final class ActivityNotificacionesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button activaNotif;

  @NonNull
  public final Button desactivaNotif;

  /**
   * SwitchMaterial comes from the Material Components library. The view found under this ID must
   * be that widget or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial mensaSwitch;

  @NonNull
  public final ImageView notiLeave;

  @NonNull
  public final TextView notifActivadas;

  @NonNull
  public final Button opcionNoNotif;

  @NonNull
  public final ProgressBar progressBarNotif;

  @NonNull
  public final SwitchMaterial promoSwitch;

  @NonNull
  public final TextView textViewNotificacion;

  /**
   * Private, so instances come only from bind, once every view has been checked.
   */
  private ActivityNotificacionesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button activaNotif, @NonNull Button desactivaNotif,
      @NonNull SwitchMaterial mensaSwitch, @NonNull ImageView notiLeave,
      @NonNull TextView notifActivadas, @NonNull Button opcionNoNotif,
      @NonNull ProgressBar progressBarNotif, @NonNull SwitchMaterial promoSwitch,
      @NonNull TextView textViewNotificacion) {
    this.rootView = rootView;
    this.activaNotif = activaNotif;
    this.desactivaNotif = desactivaNotif;
    this.mensaSwitch = mensaSwitch;
    this.notiLeave = notiLeave;
    this.notifActivadas = notifActivadas;
    this.opcionNoNotif = opcionNoNotif;
    this.progressBarNotif = progressBarNotif;
    this.promoSwitch = promoSwitch;
    this.textViewNotificacion = textViewNotificacion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificacionesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must place getRoot into a hierarchy itself, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only supplies LayoutParams here; attaching happens separately below,
    // depending on the flag.
    View root = inflater.inflate(R.layout.activity_notificaciones, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificacionesBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The lookup order decides the error message. If both activaNotif and promoSwitch were
      // absent, the break at activaNotif fires first, so only its ID is reported.
      id = R.id.activaNotif;
      Button activaNotif = ViewBindings.findChildViewById(rootView, id);
      if (activaNotif == null) {
        break missingId;
      }

      id = R.id.desactivaNotif;
      Button desactivaNotif = ViewBindings.findChildViewById(rootView, id);
      if (desactivaNotif == null) {
        break missingId;
      }

      id = R.id.mensaSwitch;
      // findChildViewById returns whatever type the variable asks for, so a view of the wrong type
      // under this ID fails here with ClassCastException rather than returning null.
      SwitchMaterial mensaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mensaSwitch == null) {
        break missingId;
      }

      id = R.id.notiLeave;
      ImageView notiLeave = ViewBindings.findChildViewById(rootView, id);
      if (notiLeave == null) {
        break missingId;
      }

      id = R.id.notifActivadas;
      TextView notifActivadas = ViewBindings.findChildViewById(rootView, id);
      if (notifActivadas == null) {
        break missingId;
      }

      id = R.id.opcionNoNotif;
      Button opcionNoNotif = ViewBindings.findChildViewById(rootView, id);
      if (opcionNoNotif == null) {
        break missingId;
      }

      id = R.id.progressBarNotif;
      ProgressBar progressBarNotif = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNotif == null) {
        break missingId;
      }

      id = R.id.promoSwitch;
      SwitchMaterial promoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (promoSwitch == null) {
        break missingId;
      }

      id = R.id.textViewNotificacion;
      TextView textViewNotificacion = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificacion == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new ActivityNotificacionesBinding((ConstraintLayout) rootView, activaNotif,
          desactivaNotif, mensaSwitch, notiLeave, notifActivadas, opcionNoNotif, progressBarNotif,
          promoSwitch, textViewNotificacion);
    }
    // id keeps the value from the lookup that broke out of the block. It is turned into its
    // package:type/name resource name, so the exception text identifies the view instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
