/*
 * Binds the album screen to typed fields. Either inflate method builds the view tree from
 * R.layout.activity_album and passes its root to bind. bind looks up five child views by id and
 * either returns a holder with all of them or throws, naming the first view it could not find. The
 * root and the five views are set once, in the private constructor, so a holder only exists once
 * every required view was found.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityAlbumBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout only after all five lookups
   * succeed, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button agregarFotosAlbum;

  @NonNull
  public final ImageView albumMoreOptions;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final ImageView leaveAlbum;

  @NonNull
  public final TextView noItemsTextAlbum;

  /**
   * The argument order in bind must match this parameter order. albumMoreOptions and leaveAlbum
   * are both ImageView, so swapping them would still compile.
   */
  private ActivityAlbumBinding(@NonNull LinearLayout rootView, @NonNull Button agregarFotosAlbum,
      @NonNull ImageView albumMoreOptions, @NonNull RecyclerView albumRecyclerView,
      @NonNull ImageView leaveAlbum, @NonNull TextView noItemsTextAlbum) {
    this.rootView = rootView;
    this.agregarFotosAlbum = agregarFotosAlbum;
    this.albumMoreOptions = albumMoreOptions;
    this.albumRecyclerView = albumRecyclerView;
    this.leaveAlbum = leaveAlbum;
    this.noItemsTextAlbum = noItemsTextAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // done by hand below, so bind gets the same root whether or not it is attached.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A failed lookup breaks out of this labelled block and skips the rest. For example, if
    // leaveAlbum is absent, the three earlier views are found, id stays at R.id.leaveAlbum, and
    // noItemsTextAlbum is never looked up.
    missingId: {
      id = R.id.agregarFotosAlbum;
      // The result is assigned as the declared type. A view with this id but a different class
      // causes a ClassCastException here rather than a break.
      Button agregarFotosAlbum = ViewBindings.findChildViewById(rootView, id);
      if (agregarFotosAlbum == null) {
        break missingId;
      }

      id = R.id.albumMoreOptions;
      ImageView albumMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (albumMoreOptions == null) {
        break missingId;
      }

      id = R.id.albumRecyclerView;
      RecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      id = R.id.leaveAlbum;
      ImageView leaveAlbum = ViewBindings.findChildViewById(rootView, id);
      if (leaveAlbum == null) {
        break missingId;
      }

      id = R.id.noItemsTextAlbum;
      TextView noItemsTextAlbum = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextAlbum == null) {
        break missingId;
      }

      return new ActivityAlbumBinding((LinearLayout) rootView, agregarFotosAlbum, albumMoreOptions,
          albumRecyclerView, leaveAlbum, noItemsTextAlbum);
    }
    // This is reached only through a break, so id is the first missing view's id. The failure
    // surfaces as a NullPointerException instead of a holder with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
