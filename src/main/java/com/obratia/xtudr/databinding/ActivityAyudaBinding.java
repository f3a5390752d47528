/*
 * Binds the help screen's two views, a back ImageView and a WebView, under a LinearLayout root.
 * Both inflate methods load R.layout.activity_ayuda and pass the root to bind, which returns a
 * holder only if both views are found and otherwise throws.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityAyudaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ayudaBack;

  @NonNull
  public final WebView ayudaWebView;

  /**
   * The fields are set only here, from bind, after both lookups succeed.
   */
  private ActivityAyudaBinding(@NonNull LinearLayout rootView, @NonNull ImageView ayudaBack,
      @NonNull WebView ayudaWebView) {
    this.rootView = rootView;
    this.ayudaBack = ayudaBack;
    this.ayudaWebView = ayudaWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAyudaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAyudaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params; adding to the parent
    // is done below.
    View root = inflater.inflate(R.layout.activity_ayuda, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAyudaBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The back button is looked up first. If it is missing, the WebView is not looked up and the
    // error names ayudaBack.
    missingId: {
      id = R.id.ayudaBack;
      // A view with this id but another class fails with ClassCastException at this assignment,
      // not with a break.
      ImageView ayudaBack = ViewBindings.findChildViewById(rootView, id);
      if (ayudaBack == null) {
        break missingId;
      }

      id = R.id.ayudaWebView;
      WebView ayudaWebView = ViewBindings.findChildViewById(rootView, id);
      if (ayudaWebView == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after both views are found.
      return new ActivityAyudaBinding((LinearLayout) rootView, ayudaBack, ayudaWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the package-qualified name, such as
    // com.obratia.xtudr:id/ayudaWebView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
