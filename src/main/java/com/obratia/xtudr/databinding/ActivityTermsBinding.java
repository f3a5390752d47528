/*
 * Holds the activity_terms layout's LinearLayout root, its next button and its WebView; the
 * inflate overloads build the tree and bind finds the two ids, throwing a NullPointerException for
 * the first one missing.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button siguienteBtn;

  @NonNull
  public final WebView termsWebview;

  private ActivityTermsBinding(@NonNull LinearLayout rootView, @NonNull Button siguienteBtn,
      @NonNull WebView termsWebview) {
    this.rootView = rootView;
    this.siguienteBtn = siguienteBtn;
    this.termsWebview = termsWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off, so the root has no parent layout params and
    // nothing is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attachToRoot is kept false so that it returns the layout's root, which
    // bind then searches.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.siguienteBtn;
      Button siguienteBtn = ViewBindings.findChildViewById(rootView, id);
      if (siguienteBtn == null) {
        break missingId;
      }

      id = R.id.termsWebview;
      WebView termsWebview = ViewBindings.findChildViewById(rootView, id);
      if (termsWebview == null) {
        break missingId;
      }

      // Both views were found at this point; the root must be a LinearLayout or the cast throws a
      // ClassCastException.
      return new ActivityTermsBinding((LinearLayout) rootView, siguienteBtn, termsWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of whichever id failed first, for example
    // termsWebview when only the button exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
