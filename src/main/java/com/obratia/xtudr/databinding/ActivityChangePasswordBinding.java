/*
 * Binds the change-password screen: a leave ImageView, a save Button, a title TextView and a
 * RecyclerView under a LinearLayout root. inflate loads R.layout.activity_change_password and
 * passes the root to bind. bind looks up the four views in order and either returns the holder or
 * throws, naming the first id it could not find. The fields are final and set only once.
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

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView changeLeave;

  @NonNull
  public final Button changeSave;

  @NonNull
  public final TextView changepassTitle;

  @NonNull
  public final RecyclerView recyclerChange;

  /**
   * All four parameters have different types, so a misordered call from bind fails to compile
   * instead of binding the wrong view.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView changeLeave, @NonNull Button changeSave,
      @NonNull TextView changepassTitle, @NonNull RecyclerView recyclerChange) {
    this.rootView = rootView;
    this.changeLeave = changeLeave;
    this.changeSave = changeSave;
    this.changepassTitle = changepassTitle;
    this.recyclerChange = recyclerChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is handled below, so bind
    // sees the same root whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers passing true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The lookup order is changeLeave, changeSave, changepassTitle, recyclerChange. If
    // changepassTitle is absent, two views are found, id stays at R.id.changepassTitle, and
    // recyclerChange is not looked up.
    missingId: {
      id = R.id.changeLeave;
      // A view with this id but another class fails with ClassCastException at this assignment,
      // not with a break.
      ImageView changeLeave = ViewBindings.findChildViewById(rootView, id);
      if (changeLeave == null) {
        break missingId;
      }

      id = R.id.changeSave;
      Button changeSave = ViewBindings.findChildViewById(rootView, id);
      if (changeSave == null) {
        break missingId;
      }

      id = R.id.changepassTitle;
      TextView changepassTitle = ViewBindings.findChildViewById(rootView, id);
      if (changepassTitle == null) {
        break missingId;
      }

      id = R.id.recyclerChange;
      RecyclerView recyclerChange = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChange == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the root is cast to LinearLayout only here.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, changeLeave, changeSave,
          changepassTitle, recyclerChange);
    }
    // getResourceName yields a qualified name, such as com.obratia.xtudr:id/changeSave.
    String missingId = rootView.getResources().getResourceName(id);
    // This throw is reached only through a break, so the message names the first missing view and
    // no later ones.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
