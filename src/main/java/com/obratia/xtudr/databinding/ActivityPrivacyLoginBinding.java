/*
 * Binds the activity_privacy_login layout: five required children under a LinearLayout root, among
 * them a web view, a progress bar, a button, an image and a title text. inflate builds the tree
 * and hands it to bind, and bind looks up each child in order, stopping at the first one absent.
 * The private constructor runs only after all five are found, so callers can use every field
 * without null checks. Lookups are scoped to the given root, so an ID name reused in another
 * layout causes no clash here.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityPrivacyLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteLeaveprivlog;

  /**
   * The same ID name appears in the options screen's binding. Each binding resolves it only inside
   * its own root, so the two fields refer to different views.
   */
  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final WebView privacyWebviewlogin;

  @NonNull
  public final ProgressBar progressBarRemotelogin;

  @NonNull
  public final Button siguienteBtnloguin;

  /**
   * Positional parameters must stay in the order bind passes them; the types differ here, so a
   * swap would fail to compile.
   */
  private ActivityPrivacyLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteLeaveprivlog, @NonNull TextView optionsTitle,
      @NonNull WebView privacyWebviewlogin, @NonNull ProgressBar progressBarRemotelogin,
      @NonNull Button siguienteBtnloguin) {
    this.rootView = rootView;
    this.deleteLeaveprivlog = deleteLeaveprivlog;
    this.optionsTitle = optionsTitle;
    this.privacyWebviewlogin = privacyWebviewlogin;
    this.progressBarRemotelogin = progressBarRemotelogin;
    this.siguienteBtnloguin = siguienteBtnloguin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent LayoutParams; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; the explicit addView below does, only when
    // requested.
    View root = inflater.inflate(R.layout.activity_privacy_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true would fail on this call, so callers asking to
      // attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyLoginBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // If both deleteLeaveprivlog and siguienteBtnloguin were missing, this first check breaks
      // out and the message names deleteLeaveprivlog alone.
      id = R.id.deleteLeaveprivlog;
      ImageView deleteLeaveprivlog = ViewBindings.findChildViewById(rootView, id);
      if (deleteLeaveprivlog == null) {
        break missingId;
      }

      id = R.id.optionsTitle;
      TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsTitle == null) {
        break missingId;
      }

      id = R.id.privacyWebviewlogin;
      WebView privacyWebviewlogin = ViewBindings.findChildViewById(rootView, id);
      if (privacyWebviewlogin == null) {
        break missingId;
      }

      id = R.id.progressBarRemotelogin;
      ProgressBar progressBarRemotelogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRemotelogin == null) {
        break missingId;
      }

      id = R.id.siguienteBtnloguin;
      Button siguienteBtnloguin = ViewBindings.findChildViewById(rootView, id);
      if (siguienteBtnloguin == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException unless the
      // layout's root is a LinearLayout.
      return new ActivityPrivacyLoginBinding((LinearLayout) rootView, deleteLeaveprivlog,
          optionsTitle, privacyWebviewlogin, progressBarRemotelogin, siguienteBtnloguin);
    }
    // id keeps the failing lookup's value when the block is left by a break. Its resource name
    // makes the NullPointerException identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
