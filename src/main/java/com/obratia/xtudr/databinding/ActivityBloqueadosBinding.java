/*
 * Binds the blocked-users list screen under a ConstraintLayout root: a leave ImageView, an
 * empty-list TextView, a RecyclerView and a MaterialToolbar. inflate loads
 * R.layout.activity_bloqueados and passes the root to bind. bind finds the four views in order and
 * either returns the holder or throws, naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obratia.xtudr.R;

public final class ActivityBloqueadosBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, bind casts the root to ConstraintLayout, so a root of
   * another type fails with ClassCastException once all lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blockLeave;

  @NonNull
  public final TextView noItemsTextBloq;

  @NonNull
  public final RecyclerView recyclerBlock;

  @NonNull
  public final MaterialToolbar toolbarBloq;

  /**
   * Each parameter has a distinct type, so a reordered call from bind does not compile.
   */
  private ActivityBloqueadosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blockLeave, @NonNull TextView noItemsTextBloq,
      @NonNull RecyclerView recyclerBlock, @NonNull MaterialToolbar toolbarBloq) {
    this.rootView = rootView;
    this.blockLeave = blockLeave;
    this.noItemsTextBloq = noItemsTextBloq;
    this.recyclerBlock = recyclerBlock;
    this.toolbarBloq = toolbarBloq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloqueadosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloqueadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the root is attached below if asked, so bind
    // always receives the unattached-or-attached root itself.
    View root = inflater.inflate(R.layout.activity_bloqueados, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloqueadosBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The lookup order is blockLeave, noItemsTextBloq, recyclerBlock, toolbarBloq. If
    // recyclerBlock is absent, two are found, id stays at R.id.recyclerBlock, and the toolbar is
    // not searched.
    missingId: {
      id = R.id.blockLeave;
      ImageView blockLeave = ViewBindings.findChildViewById(rootView, id);
      if (blockLeave == null) {
        break missingId;
      }

      id = R.id.noItemsTextBloq;
      TextView noItemsTextBloq = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextBloq == null) {
        break missingId;
      }

      id = R.id.recyclerBlock;
      RecyclerView recyclerBlock = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBlock == null) {
        break missingId;
      }

      id = R.id.toolbarBloq;
      // The MaterialToolbar type is applied at this assignment. A view with this id but another
      // class fails here with ClassCastException instead of a break.
      MaterialToolbar toolbarBloq = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBloq == null) {
        break missingId;
      }

      return new ActivityBloqueadosBinding((ConstraintLayout) rootView, blockLeave, noItemsTextBloq,
          recyclerBlock, toolbarBloq);
    }
    // Only a break reaches this line, so id names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
