/*
 * Binds the activity_privacy layout, a LinearLayout root with three required children: a web view,
 * a progress bar and a button. Either inflate overload builds the tree and passes it to bind,
 * which finds each child in turn and constructs the binding only when all three exist. If one is
 * missing, bind throws a NullPointerException naming the first absent ID.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding loads no page and changes no WebView settings; whatever content appears is up to
   * the code holding this reference.
   */
  @NonNull
  public final WebView privacyWebview;

  @NonNull
  public final ProgressBar progressBarRemote;

  @NonNull
  public final Button siguienteBtn;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private ActivityPrivacyBinding(@NonNull LinearLayout rootView, @NonNull WebView privacyWebview,
      @NonNull ProgressBar progressBarRemote, @NonNull Button siguienteBtn) {
    this.rootView = rootView;
    this.privacyWebview = privacyWebview;
    this.progressBarRemote = progressBarRemote;
    this.siguienteBtn = siguienteBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the attachToParent flag decides
    // separately whether addView runs.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.privacyWebview;
      WebView privacyWebview = ViewBindings.findChildViewById(rootView, id);
      if (privacyWebview == null) {
        break missingId;
      }

      id = R.id.progressBarRemote;
      ProgressBar progressBarRemote = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRemote == null) {
        break missingId;
      }

      id = R.id.siguienteBtn;
      Button siguienteBtn = ViewBindings.findChildViewById(rootView, id);
      if (siguienteBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityPrivacyBinding((LinearLayout) rootView, privacyWebview, progressBarRemote,
          siguienteBtn);
    }
    // id still holds the ID whose lookup triggered the break, for example siguienteBtn if only
    // that view is missing, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
