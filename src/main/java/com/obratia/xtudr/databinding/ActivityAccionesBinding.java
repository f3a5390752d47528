/*
 * Binds the views of the activity_acciones layout: it inflates the layout or takes an already
 * inflated root, looks up fifteen child views by id, and keeps them with the ConstraintLayout root
 * in final fields. Both inflate overloads end in bind, which stops at the first id it cannot find
 * and throws a NullPointerException naming it, so every id listed here must exist in the layout.
 * Callers reach the toolbar, bottom navigation, two buttons, the switch and the text views through
 * these fields instead of looking them up again.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obratia.xtudr.R;

public final class ActivityAccionesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavActions;

  /**
   * Typed as a plain View, so only View methods are available here; the same holds for giftView,
   * mastipocuenta and visitasmes.
   */
  @NonNull
  public final View diasregistrado;

  @NonNull
  public final TextView giftSubtitulo;

  @NonNull
  public final TextView giftTitulo;

  @NonNull
  public final View giftView;

  @NonNull
  public final View mastipocuenta;

  @NonNull
  public final Button moreditpro;

  /**
   * SwitchMaterial from the Material library, so its checked state is read and set through the
   * usual compound button methods.
   */
  @NonNull
  public final SwitchMaterial nsfwSwitch;

  @NonNull
  public final Button quickpro;

  @NonNull
  public final TextView registronumber;

  @NonNull
  public final TextView tipocuentatexto;

  @NonNull
  public final MaterialToolbar toolbarMore;

  @NonNull
  public final View visitasmes;

  @NonNull
  public final TextView visitasnumber;

  @NonNull
  public final TextView visitastitle;

  /**
   * Private: instances are only created by bind once every view has been found.
   */
  private ActivityAccionesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavActions, @NonNull View diasregistrado,
      @NonNull TextView giftSubtitulo, @NonNull TextView giftTitulo, @NonNull View giftView,
      @NonNull View mastipocuenta, @NonNull Button moreditpro,
      @NonNull SwitchMaterial nsfwSwitch, @NonNull Button quickpro,
      @NonNull TextView registronumber, @NonNull TextView tipocuentatexto,
      @NonNull MaterialToolbar toolbarMore, @NonNull View visitasmes,
      @NonNull TextView visitasnumber, @NonNull TextView visitastitle) {
    this.rootView = rootView;
    this.bottomNavActions = bottomNavActions;
    this.diasregistrado = diasregistrado;
    this.giftSubtitulo = giftSubtitulo;
    this.giftTitulo = giftTitulo;
    this.giftView = giftView;
    this.mastipocuenta = mastipocuenta;
    this.moreditpro = moreditpro;
    this.nsfwSwitch = nsfwSwitch;
    this.quickpro = quickpro;
    this.registronumber = registronumber;
    this.tipocuentatexto = tipocuentatexto;
    this.toolbarMore = toolbarMore;
    this.visitasmes = visitasmes;
    this.visitasnumber = visitasnumber;
    this.visitastitle = visitastitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccionesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent; the parent
    // still supplies layout params, and the root is attached by addView only when asked.
    View root = inflater.inflate(R.layout.activity_acciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccionesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, from bottomNavActions to visitastitle, so the error
      // names the first missing one even if several are absent.
      id = R.id.bottomNavActions;
      BottomNavigationView bottomNavActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavActions == null) {
        break missingId;
      }

      id = R.id.diasregistrado;
      // findChildViewById also accepts a child whose class is more specific than View, so these
      // plain View fields stay valid if the layout changes that child's type.
      View diasregistrado = ViewBindings.findChildViewById(rootView, id);
      if (diasregistrado == null) {
        break missingId;
      }

      id = R.id.giftSubtitulo;
      TextView giftSubtitulo = ViewBindings.findChildViewById(rootView, id);
      if (giftSubtitulo == null) {
        break missingId;
      }

      id = R.id.giftTitulo;
      TextView giftTitulo = ViewBindings.findChildViewById(rootView, id);
      if (giftTitulo == null) {
        break missingId;
      }

      id = R.id.giftView;
      View giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.mastipocuenta;
      View mastipocuenta = ViewBindings.findChildViewById(rootView, id);
      if (mastipocuenta == null) {
        break missingId;
      }

      id = R.id.moreditpro;
      Button moreditpro = ViewBindings.findChildViewById(rootView, id);
      if (moreditpro == null) {
        break missingId;
      }

      id = R.id.nsfwSwitch;
      SwitchMaterial nsfwSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nsfwSwitch == null) {
        break missingId;
      }

      id = R.id.quickpro;
      Button quickpro = ViewBindings.findChildViewById(rootView, id);
      if (quickpro == null) {
        break missingId;
      }

      id = R.id.registronumber;
      TextView registronumber = ViewBindings.findChildViewById(rootView, id);
      if (registronumber == null) {
        break missingId;
      }

      id = R.id.tipocuentatexto;
      TextView tipocuentatexto = ViewBindings.findChildViewById(rootView, id);
      if (tipocuentatexto == null) {
        break missingId;
      }

      id = R.id.toolbarMore;
      MaterialToolbar toolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.visitasmes;
      View visitasmes = ViewBindings.findChildViewById(rootView, id);
      if (visitasmes == null) {
        break missingId;
      }

      id = R.id.visitasnumber;
      TextView visitasnumber = ViewBindings.findChildViewById(rootView, id);
      if (visitasnumber == null) {
        break missingId;
      }

      id = R.id.visitastitle;
      TextView visitastitle = ViewBindings.findChildViewById(rootView, id);
      if (visitastitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAccionesBinding((ConstraintLayout) rootView, bottomNavActions,
          diasregistrado, giftSubtitulo, giftTitulo, giftView, mastipocuenta, moreditpro,
          nsfwSwitch, quickpro, registronumber, tipocuentatexto, toolbarMore, visitasmes,
          visitasnumber, visitastitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
