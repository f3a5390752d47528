/*
 * Gives typed access to the fragment_documents layout: a FrameLayout root, a RecyclerView and a
 * TextView. inflate inflates the layout and passes the root to bind. bind requires the two
 * children by ID and exposes the root twice, as rootView and as privatesFrameLayout. Any missing
 * child ends binding with a NullPointerException that names its resource ID.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentDocumentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView documentsRecycler;

  @NonNull
  public final TextView noItemsTextDocuments;

  /**
   * Holds the same object as rootView; bind sets it from the root view, not from a child lookup.
   */
  @NonNull
  public final FrameLayout privatesFrameLayout;

  private FragmentDocumentsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView documentsRecycler, @NonNull TextView noItemsTextDocuments,
      @NonNull FrameLayout privatesFrameLayout) {
    this.rootView = rootView;
    this.documentsRecycler = documentsRecycler;
    this.noItemsTextDocuments = noItemsTextDocuments;
    this.privatesFrameLayout = privatesFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; with attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.documentsRecycler;
      RecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecycler == null) {
        break missingId;
      }

      id = R.id.noItemsTextDocuments;
      TextView noItemsTextDocuments = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextDocuments == null) {
        break missingId;
      }

      // The root is reused as this field, so only two children are searched. The cast throws
      // ClassCastException when the root is not a FrameLayout.
      FrameLayout privatesFrameLayout = (FrameLayout) rootView;

      return new FragmentDocumentsBinding((FrameLayout) rootView, documentsRecycler,
          noItemsTextDocuments, privatesFrameLayout);
    }
    // id holds whichever of the two lookups failed. For example, a layout lacking
    // noItemsTextDocuments reports R.id.noItemsTextDocuments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
