/*
 * Maps the activity_result_practica layout to typed fields: a leave image, a title, a filter
 * button, an empty-list text, a RecyclerView inside a SwipeRefreshLayout slot, another text view
 * and a plain overlay view. Both inflate overloads inflate that layout, optionally add it to a
 * parent, and pass it to bind. bind runs eight id lookups in declaration order and constructs the
 * binding only if all eight are found. A missing id raises a NullPointerException carrying that
 * id's resource name, so a layout edit that renames or drops a view shows up the first time the
 * layout is bound.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityResultPracticaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ResultLeave;

  @NonNull
  public final TextView ResultTitle;

  @NonNull
  public final ImageView filtrosResultsBtn;

  @NonNull
  public final TextView noItemsTextResultados;

  @NonNull
  public final RecyclerView recyclerResultados;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshResLayout;

  @NonNull
  public final TextView textViewProResult;

  /**
   * Declared as plain View, so any view class may sit under this id; unlike the other fields, it
   * can fail the lookup only by being absent.
   */
  @NonNull
  public final View viewDisableLayoutPractica;

  private ActivityResultPracticaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ResultLeave, @NonNull TextView ResultTitle,
      @NonNull ImageView filtrosResultsBtn, @NonNull TextView noItemsTextResultados,
      @NonNull RecyclerView recyclerResultados, @NonNull SwipeRefreshLayout swipeRefreshResLayout,
      @NonNull TextView textViewProResult, @NonNull View viewDisableLayoutPractica) {
    this.rootView = rootView;
    this.ResultLeave = ResultLeave;
    this.ResultTitle = ResultTitle;
    this.filtrosResultsBtn = filtrosResultsBtn;
    this.noItemsTextResultados = noItemsTextResultados;
    this.recyclerResultados = recyclerResultados;
    this.swipeRefreshResLayout = swipeRefreshResLayout;
    this.textViewProResult = textViewProResult;
    this.viewDisableLayoutPractica = viewDisableLayoutPractica;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultPracticaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultPracticaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, since attachToRoot is false; attaching, when asked
    // for, happens through addView below so that root stays the inflated layout.
    View root = inflater.inflate(R.layout.activity_result_practica, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true, or a NullPointerException is
      // thrown before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultPracticaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The lookups run in a fixed order, so when several ids are missing the exception names the
    // earliest one checked: with both ResultTitle and recyclerResultados absent, it names
    // ResultTitle.
    missingId: {
      id = R.id.ResultLeave;
      ImageView ResultLeave = ViewBindings.findChildViewById(rootView, id);
      if (ResultLeave == null) {
        break missingId;
      }

      id = R.id.ResultTitle;
      TextView ResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (ResultTitle == null) {
        break missingId;
      }

      id = R.id.filtrosResultsBtn;
      ImageView filtrosResultsBtn = ViewBindings.findChildViewById(rootView, id);
      if (filtrosResultsBtn == null) {
        break missingId;
      }

      id = R.id.noItemsTextResultados;
      TextView noItemsTextResultados = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextResultados == null) {
        break missingId;
      }

      id = R.id.recyclerResultados;
      RecyclerView recyclerResultados = ViewBindings.findChildViewById(rootView, id);
      if (recyclerResultados == null) {
        break missingId;
      }

      id = R.id.swipeRefreshResLayout;
      SwipeRefreshLayout swipeRefreshResLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshResLayout == null) {
        break missingId;
      }

      id = R.id.textViewProResult;
      TextView textViewProResult = ViewBindings.findChildViewById(rootView, id);
      if (textViewProResult == null) {
        break missingId;
      }

      id = R.id.viewDisableLayoutPractica;
      View viewDisableLayoutPractica = ViewBindings.findChildViewById(rootView, id);
      if (viewDisableLayoutPractica == null) {
        break missingId;
      }

      // When this line is reached all eight lookups have returned non-null views; the cast still
      // requires the root to be a LinearLayout.
      return new ActivityResultPracticaBinding((LinearLayout) rootView, ResultLeave, ResultTitle,
          filtrosResultsBtn, noItemsTextResultados, recyclerResultados, swipeRefreshResLayout,
          textViewProResult, viewDisableLayoutPractica);
    }
    // getResourceName turns the numeric id that failed into its package:type/entry name, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
