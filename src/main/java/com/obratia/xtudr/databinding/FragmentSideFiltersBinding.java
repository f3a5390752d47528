/*
 * Binds the fragment_side_filters layout, whose root is a LinearLayout holding fourteen CheckBox
 * views exposed as public final fields. inflate produces the tree and passes it to bind. bind
 * looks the checkboxes up one by one in the order the fields are declared and throws on the first
 * one missing, so a returned holder always has all fourteen. The holder keeps no state beyond
 * these references, so reading or toggling the boxes goes through the views themselves.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentSideFiltersBinding implements ViewBinding {
  /**
   * Unlike the other holders in this package, the root is a LinearLayout, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxAlturaSide;

  @NonNull
  public final CheckBox checkBoxBody;

  @NonNull
  public final CheckBox checkBoxCondition;

  @NonNull
  public final CheckBox checkBoxDescription;

  @NonNull
  public final CheckBox checkBoxEdadSide;

  @NonNull
  public final CheckBox checkBoxEthnicy;

  @NonNull
  public final CheckBox checkBoxFotoSide;

  @NonNull
  public final CheckBox checkBoxName;

  @NonNull
  public final CheckBox checkBoxOnlineSide;

  @NonNull
  public final CheckBox checkBoxPesoSide;

  @NonNull
  public final CheckBox checkBoxRecientesSide;

  @NonNull
  public final CheckBox checkBoxRole;

  @NonNull
  public final CheckBox checkBoxSafe;

  @NonNull
  public final CheckBox checkBoxVerificados;

  /**
   * Private, so holders come only from bind; the arguments follow the same order as the lookups
   * and the fields.
   */
  private FragmentSideFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxAlturaSide, @NonNull CheckBox checkBoxBody,
      @NonNull CheckBox checkBoxCondition, @NonNull CheckBox checkBoxDescription,
      @NonNull CheckBox checkBoxEdadSide, @NonNull CheckBox checkBoxEthnicy,
      @NonNull CheckBox checkBoxFotoSide, @NonNull CheckBox checkBoxName,
      @NonNull CheckBox checkBoxOnlineSide, @NonNull CheckBox checkBoxPesoSide,
      @NonNull CheckBox checkBoxRecientesSide, @NonNull CheckBox checkBoxRole,
      @NonNull CheckBox checkBoxSafe, @NonNull CheckBox checkBoxVerificados) {
    this.rootView = rootView;
    this.checkBoxAlturaSide = checkBoxAlturaSide;
    this.checkBoxBody = checkBoxBody;
    this.checkBoxCondition = checkBoxCondition;
    this.checkBoxDescription = checkBoxDescription;
    this.checkBoxEdadSide = checkBoxEdadSide;
    this.checkBoxEthnicy = checkBoxEthnicy;
    this.checkBoxFotoSide = checkBoxFotoSide;
    this.checkBoxName = checkBoxName;
    this.checkBoxOnlineSide = checkBoxOnlineSide;
    this.checkBoxPesoSide = checkBoxPesoSide;
    this.checkBoxRecientesSide = checkBoxRecientesSide;
    this.checkBoxRole = checkBoxRole;
    this.checkBoxSafe = checkBoxSafe;
    this.checkBoxVerificados = checkBoxVerificados;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSideFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSideFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params. Attaching is done by hand
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_side_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSideFiltersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed. For
    // example, with the first nine boxes present and checkBoxPesoSide absent, id is
    // R.id.checkBoxPesoSide and the remaining four are not checked.
    missingId: {
      id = R.id.checkBoxAlturaSide;
      CheckBox checkBoxAlturaSide = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAlturaSide == null) {
        break missingId;
      }

      id = R.id.checkBoxBody;
      CheckBox checkBoxBody = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBody == null) {
        break missingId;
      }

      id = R.id.checkBoxCondition;
      CheckBox checkBoxCondition = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCondition == null) {
        break missingId;
      }

      id = R.id.checkBoxDescription;
      CheckBox checkBoxDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDescription == null) {
        break missingId;
      }

      id = R.id.checkBoxEdadSide;
      CheckBox checkBoxEdadSide = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEdadSide == null) {
        break missingId;
      }

      id = R.id.checkBoxEthnicy;
      CheckBox checkBoxEthnicy = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEthnicy == null) {
        break missingId;
      }

      id = R.id.checkBoxFotoSide;
      CheckBox checkBoxFotoSide = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFotoSide == null) {
        break missingId;
      }

      id = R.id.checkBoxName;
      CheckBox checkBoxName = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxName == null) {
        break missingId;
      }

      id = R.id.checkBoxOnlineSide;
      CheckBox checkBoxOnlineSide = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOnlineSide == null) {
        break missingId;
      }

      id = R.id.checkBoxPesoSide;
      CheckBox checkBoxPesoSide = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPesoSide == null) {
        break missingId;
      }

      id = R.id.checkBoxRecientesSide;
      CheckBox checkBoxRecientesSide = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRecientesSide == null) {
        break missingId;
      }

      id = R.id.checkBoxRole;
      CheckBox checkBoxRole = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRole == null) {
        break missingId;
      }

      id = R.id.checkBoxSafe;
      CheckBox checkBoxSafe = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSafe == null) {
        break missingId;
      }

      // Last lookup; when it succeeds the block falls through to the return rather than to the
      // throw.
      id = R.id.checkBoxVerificados;
      CheckBox checkBoxVerificados = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxVerificados == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast still throws
      // ClassCastException if the view passed to bind is not a LinearLayout, even though every
      // child was found.
      return new FragmentSideFiltersBinding((LinearLayout) rootView, checkBoxAlturaSide,
          checkBoxBody, checkBoxCondition, checkBoxDescription, checkBoxEdadSide, checkBoxEthnicy,
          checkBoxFotoSide, checkBoxName, checkBoxOnlineSide, checkBoxPesoSide,
          checkBoxRecientesSide, checkBoxRole, checkBoxSafe, checkBoxVerificados);
    }
    // The resource name of the failing id goes into the message, and the failure is reported as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
