/*
 * Binds the fragment_regalo layout: a title, a progress bar and four buttons inside a FrameLayout
 * root. inflate builds the tree without attaching it, attaches it by hand only when asked, and
 * passes it to bind. bind checks the six children in declaration order and stops at the first
 * absent one, so a holder exists only when all six were found. The fields are public and final, so
 * callers read the views straight from the holder once bind returns.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentRegaloBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button fragiftCompraProButton;

  @NonNull
  public final Button fragiftCompraUnlimitedButton;

  @NonNull
  public final Button fragiftPrivacidad;

  @NonNull
  public final Button fragiftTerminos;

  @NonNull
  public final TextView fragiftTitle;

  @NonNull
  public final ProgressBar progressBarGift;

  private FragmentRegaloBinding(@NonNull FrameLayout rootView,
      @NonNull Button fragiftCompraProButton, @NonNull Button fragiftCompraUnlimitedButton,
      @NonNull Button fragiftPrivacidad, @NonNull Button fragiftTerminos,
      @NonNull TextView fragiftTitle, @NonNull ProgressBar progressBarGift) {
    this.rootView = rootView;
    this.fragiftCompraProButton = fragiftCompraProButton;
    this.fragiftCompraUnlimitedButton = fragiftCompraUnlimitedButton;
    this.fragiftPrivacidad = fragiftPrivacidad;
    this.fragiftTerminos = fragiftTerminos;
    this.fragiftTitle = fragiftTitle;
    this.progressBarGift = progressBarGift;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegaloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegaloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, and the root is added to parent in a
    // separate step. So inflate(inflater), with a null parent and false, skips attaching, while
    // true with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_regalo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegaloBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the end of this block with id still set to the view just tried.
    // For example, if fragiftPrivacidad is absent, the two purchase buttons were found, id is
    // R.id.fragiftPrivacidad, and the remaining lookups never run.
    missingId: {
      id = R.id.fragiftCompraProButton;
      Button fragiftCompraProButton = ViewBindings.findChildViewById(rootView, id);
      if (fragiftCompraProButton == null) {
        break missingId;
      }

      id = R.id.fragiftCompraUnlimitedButton;
      Button fragiftCompraUnlimitedButton = ViewBindings.findChildViewById(rootView, id);
      if (fragiftCompraUnlimitedButton == null) {
        break missingId;
      }

      id = R.id.fragiftPrivacidad;
      Button fragiftPrivacidad = ViewBindings.findChildViewById(rootView, id);
      if (fragiftPrivacidad == null) {
        break missingId;
      }

      id = R.id.fragiftTerminos;
      Button fragiftTerminos = ViewBindings.findChildViewById(rootView, id);
      if (fragiftTerminos == null) {
        break missingId;
      }

      id = R.id.fragiftTitle;
      TextView fragiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragiftTitle == null) {
        break missingId;
      }

      id = R.id.progressBarGift;
      ProgressBar progressBarGift = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGift == null) {
        break missingId;
      }

      // Reached only after all six checks pass; the root cast assumes the layout's top element is
      // a FrameLayout.
      return new FragmentRegaloBinding((FrameLayout) rootView, fragiftCompraProButton,
          fragiftCompraUnlimitedButton, fragiftPrivacidad, fragiftTerminos, fragiftTitle,
          progressBarGift);
    }
    // Turns the numeric id back into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
