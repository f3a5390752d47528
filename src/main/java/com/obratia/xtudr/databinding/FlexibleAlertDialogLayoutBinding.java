/*
 * Gives typed access to the widgets of the flexible_alert_dialog_layout resource, so callers reach
 * each widget through a field instead of repeated ID lookups. Both inflate overloads inflate the
 * layout and pass the new root to bind. bind can also be called on a view tree inflated elsewhere.
 * It finds each required child by ID, casts the root to ConstraintLayout and builds one instance
 * whose final fields are set once in the private constructor. A binding therefore keeps pointing
 * at the tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obratia.xtudr.R;

public final class FlexibleAlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton okButton;

  /**
   * Holds the same object as rootView, because bind stores the cast root here rather than looking
   * up a child view.
   */
  @NonNull
  public final ConstraintLayout outsideView;

  @NonNull
  public final TextView title;

  private FlexibleAlertDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ImageView close, @NonNull LinearLayout content,
      @NonNull LinearLayout contentPanel, @NonNull TextView message, @NonNull MaterialButton okButton,
      @NonNull ConstraintLayout outsideView, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.close = close;
    this.content = content;
    this.contentPanel = contentPanel;
    this.message = message;
    this.okButton = okButton;
    this.outsideView = outsideView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, the same instance exposed through outsideView.
    return rootView;
  }

  @NonNull
  public static FlexibleAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexibleAlertDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params during inflation while the attach
    // step follows the caller's flag below. When attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.flexible_alert_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexibleAlertDialogLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. Because the
      // cast runs before the title lookup, a wrong root type surfaces before a missing title
      // would.
      ConstraintLayout outsideView = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FlexibleAlertDialogLayoutBinding((ConstraintLayout) rootView, cancelButton, close,
          content, contentPanel, message, okButton, outsideView, title);
    }
    // id still holds the ID of the lookup that failed. For example, if cancel_button is found but
    // close is not, the break leaves id at R.id.close and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
