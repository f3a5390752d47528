/*
 * Wraps the activity_terms_login layout: a leave image, a title, a next button and a WebView under
 * a LinearLayout root. Both inflate overloads create the tree from that layout and send it to
 * bind. bind resolves the four ids in order and returns a binding only when all are present,
 * otherwise it throws a NullPointerException for the first missing one.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityTermsLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteLeavetermslog;

  /**
   * bind looks this view up by R.id.optionsTitle, the same id constant that ActivityReportBinding
   * uses. Each lookup searches only below the root it is given, so the two layouts do not clash.
   */
  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final Button siguienteBtnlogin;

  @NonNull
  public final WebView termsWebviewlogin;

  private ActivityTermsLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteLeavetermslog, @NonNull TextView optionsTitle,
      @NonNull Button siguienteBtnlogin, @NonNull WebView termsWebviewlogin) {
    this.rootView = rootView;
    this.deleteLeavetermslog = deleteLeavetermslog;
    this.optionsTitle = optionsTitle;
    this.siguienteBtnlogin = siguienteBtnlogin;
    this.termsWebviewlogin = termsWebviewlogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the inflated root rather than the
    // parent, while the parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_terms_login, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, so callers
      // that attach must supply a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.deleteLeavetermslog;
      // A null result sends control to the throw; a view of another class under this id instead
      // fails with a ClassCastException at this assignment.
      ImageView deleteLeavetermslog = ViewBindings.findChildViewById(rootView, id);
      if (deleteLeavetermslog == null) {
        break missingId;
      }

      id = R.id.optionsTitle;
      TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsTitle == null) {
        break missingId;
      }

      id = R.id.siguienteBtnlogin;
      Button siguienteBtnlogin = ViewBindings.findChildViewById(rootView, id);
      if (siguienteBtnlogin == null) {
        break missingId;
      }

      id = R.id.termsWebviewlogin;
      WebView termsWebviewlogin = ViewBindings.findChildViewById(rootView, id);
      if (termsWebviewlogin == null) {
        break missingId;
      }

      // The root must be a LinearLayout, so the cast throws a ClassCastException if the layout's
      // top element changes type.
      return new ActivityTermsLoginBinding((LinearLayout) rootView, deleteLeavetermslog,
          optionsTitle, siguienteBtnlogin, termsWebviewlogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id. If deleteLeavetermslog exists but optionsTitle does not,
    // id holds R.id.optionsTitle and its resource name is shown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
