/*
 * Binds the blocked-account screen: a leave ImageView, a send Button, a ProgressBar and a TextView
 * under a LinearLayout root. inflate loads R.layout.activity_bloqueado and passes the root to
 * bind. bind searches for the four views in a fixed order and either builds the holder or throws,
 * naming the first id it failed to find. All fields are final and set once.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityBloqueadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bloqueadoLeave;

  @NonNull
  public final Button bloqueadoSend;

  @NonNull
  public final ProgressBar progressBarBloqueado;

  @NonNull
  public final TextView textViewBloqueado;

  /**
   * The parameters are all different view classes, so a wrong argument order in bind fails to
   * compile rather than mixing views up.
   */
  private ActivityBloqueadoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bloqueadoLeave, @NonNull Button bloqueadoSend,
      @NonNull ProgressBar progressBarBloqueado, @NonNull TextView textViewBloqueado) {
    this.rootView = rootView;
    this.bloqueadoLeave = bloqueadoLeave;
    this.bloqueadoSend = bloqueadoSend;
    this.progressBarBloqueado = progressBarBloqueado;
    this.textViewBloqueado = textViewBloqueado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloqueadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloqueadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens separately below,
    // so one root goes to bind in both cases.
    View root = inflater.inflate(R.layout.activity_bloqueado, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloqueadoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The lookups stop at the first null. For example, if progressBarBloqueado is missing, two
    // views are found, id is left at R.id.progressBarBloqueado, and textViewBloqueado is never
    // searched for.
    missingId: {
      id = R.id.bloqueadoLeave;
      // A view with this id but a different class fails with ClassCastException here rather than
      // breaking out.
      ImageView bloqueadoLeave = ViewBindings.findChildViewById(rootView, id);
      if (bloqueadoLeave == null) {
        break missingId;
      }

      id = R.id.bloqueadoSend;
      Button bloqueadoSend = ViewBindings.findChildViewById(rootView, id);
      if (bloqueadoSend == null) {
        break missingId;
      }

      id = R.id.progressBarBloqueado;
      ProgressBar progressBarBloqueado = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBloqueado == null) {
        break missingId;
      }

      id = R.id.textViewBloqueado;
      TextView textViewBloqueado = ViewBindings.findChildViewById(rootView, id);
      if (textViewBloqueado == null) {
        break missingId;
      }

      // This line is reached only when all four lookups succeed; the root cast to LinearLayout
      // happens here.
      return new ActivityBloqueadoBinding((LinearLayout) rootView, bloqueadoLeave, bloqueadoSend,
          progressBarBloqueado, textViewBloqueado);
    }
    // Only a break leads here, so id is the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
