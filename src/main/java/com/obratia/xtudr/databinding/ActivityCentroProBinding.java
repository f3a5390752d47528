/*
 * Binds the pro-plan screen, whose root is a NestedScrollView, to seventeen typed child views,
 * including two RadioButtons, a RadioGroup, two Buttons, a RecyclerView and nine TextViews.
 * inflate loads R.layout.activity_centro_pro and passes the root to bind. bind looks up every view
 * by id in a fixed order and either builds the holder with all seventeen or throws, naming the
 * first id it could not find. All fields are final and set only in the private constructor.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityCentroProBinding implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView after all seventeen lookups succeed. A layout whose
   * root is another class fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView centroaviso;

  @NonNull
  public final Button privacidadPro;

  @NonNull
  public final TextView pro01;

  @NonNull
  public final TextView pro02;

  @NonNull
  public final TextView pro03;

  @NonNull
  public final TextView pro04;

  @NonNull
  public final TextView pro05;

  @NonNull
  public final TextView pro06;

  @NonNull
  public final TextView pro07;

  @NonNull
  public final ImageView proBackground;

  @NonNull
  public final RadioButton proButton;

  @NonNull
  public final ImageView proLeave;

  @NonNull
  public final LinearLayout proLinearLayout;

  @NonNull
  public final RecyclerView proRecyclerView;

  @NonNull
  public final RadioGroup radioGroupPro;

  @NonNull
  public final Button terminosPro;

  @NonNull
  public final RadioButton unlimitedButton;

  /**
   * The call in bind must list arguments in exactly this order. pro01 through pro07, like
   * centroaviso, are all TextView, and privacidadPro and terminosPro are both Button, so a swap
   * among them would still compile and silently bind the wrong view.
   */
  private ActivityCentroProBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView centroaviso, @NonNull Button privacidadPro, @NonNull TextView pro01,
      @NonNull TextView pro02, @NonNull TextView pro03, @NonNull TextView pro04,
      @NonNull TextView pro05, @NonNull TextView pro06, @NonNull TextView pro07,
      @NonNull ImageView proBackground, @NonNull RadioButton proButton, @NonNull ImageView proLeave,
      @NonNull LinearLayout proLinearLayout, @NonNull RecyclerView proRecyclerView,
      @NonNull RadioGroup radioGroupPro, @NonNull Button terminosPro,
      @NonNull RadioButton unlimitedButton) {
    this.rootView = rootView;
    this.centroaviso = centroaviso;
    this.privacidadPro = privacidadPro;
    this.pro01 = pro01;
    this.pro02 = pro02;
    this.pro03 = pro03;
    this.pro04 = pro04;
    this.pro05 = pro05;
    this.pro06 = pro06;
    this.pro07 = pro07;
    this.proBackground = proBackground;
    this.proButton = proButton;
    this.proLeave = proLeave;
    this.proLinearLayout = proLinearLayout;
    this.proRecyclerView = proRecyclerView;
    this.radioGroupPro = radioGroupPro;
    this.terminosPro = terminosPro;
    this.unlimitedButton = unlimitedButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCentroProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCentroProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is done by hand below,
    // so bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_centro_pro, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCentroProBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Each lookup breaks out on null and skips everything after it. For example, if radioGroupPro,
    // the fifteenth lookup, is missing, fourteen views are found, id is left at
    // R.id.radioGroupPro, and terminosPro and unlimitedButton are never searched.
    missingId: {
      id = R.id.centroaviso;
      // Each result is assigned as its declared type, so a view with the right id but a different
      // class fails with ClassCastException at its line rather than with a break.
      TextView centroaviso = ViewBindings.findChildViewById(rootView, id);
      if (centroaviso == null) {
        break missingId;
      }

      id = R.id.privacidadPro;
      Button privacidadPro = ViewBindings.findChildViewById(rootView, id);
      if (privacidadPro == null) {
        break missingId;
      }

      id = R.id.pro01;
      TextView pro01 = ViewBindings.findChildViewById(rootView, id);
      if (pro01 == null) {
        break missingId;
      }

      id = R.id.pro02;
      TextView pro02 = ViewBindings.findChildViewById(rootView, id);
      if (pro02 == null) {
        break missingId;
      }

      id = R.id.pro03;
      TextView pro03 = ViewBindings.findChildViewById(rootView, id);
      if (pro03 == null) {
        break missingId;
      }

      id = R.id.pro04;
      TextView pro04 = ViewBindings.findChildViewById(rootView, id);
      if (pro04 == null) {
        break missingId;
      }

      id = R.id.pro05;
      TextView pro05 = ViewBindings.findChildViewById(rootView, id);
      if (pro05 == null) {
        break missingId;
      }

      id = R.id.pro06;
      TextView pro06 = ViewBindings.findChildViewById(rootView, id);
      if (pro06 == null) {
        break missingId;
      }

      id = R.id.pro07;
      TextView pro07 = ViewBindings.findChildViewById(rootView, id);
      if (pro07 == null) {
        break missingId;
      }

      id = R.id.proBackground;
      ImageView proBackground = ViewBindings.findChildViewById(rootView, id);
      if (proBackground == null) {
        break missingId;
      }

      id = R.id.proButton;
      // proButton and unlimitedButton are separate lookups of RadioButton. Nothing here checks
      // that they sit inside radioGroupPro.
      RadioButton proButton = ViewBindings.findChildViewById(rootView, id);
      if (proButton == null) {
        break missingId;
      }

      id = R.id.proLeave;
      ImageView proLeave = ViewBindings.findChildViewById(rootView, id);
      if (proLeave == null) {
        break missingId;
      }

      id = R.id.proLinearLayout;
      // A LinearLayout found here is a child of the root, not the root itself, which is a
      // NestedScrollView.
      LinearLayout proLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (proLinearLayout == null) {
        break missingId;
      }

      id = R.id.proRecyclerView;
      RecyclerView proRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (proRecyclerView == null) {
        break missingId;
      }

      id = R.id.radioGroupPro;
      RadioGroup radioGroupPro = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPro == null) {
        break missingId;
      }

      id = R.id.terminosPro;
      Button terminosPro = ViewBindings.findChildViewById(rootView, id);
      if (terminosPro == null) {
        break missingId;
      }

      id = R.id.unlimitedButton;
      RadioButton unlimitedButton = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedButton == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The seventeen views are passed in
      // constructor order, after the cast root.
      return new ActivityCentroProBinding((NestedScrollView) rootView, centroaviso, privacidadPro,
          pro01, pro02, pro03, pro04, pro05, pro06, pro07, proBackground, proButton, proLeave,
          proLinearLayout, proRecyclerView, radioGroupPro, terminosPro, unlimitedButton);
    }
    // This line is reached only through a break, so id holds the first missing view's id. Views
    // after it in the order are not reported even if they are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
