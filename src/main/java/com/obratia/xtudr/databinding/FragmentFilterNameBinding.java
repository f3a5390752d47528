/*
 * Binds the fragment_filter_name layout to fields for its FrameLayout root, one EditText and two
 * TextViews. The inflate overloads produce the tree and pass it to bind. bind resolves each child
 * by id before constructing the holder and throws if any is absent.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentFilterNameBinding implements ViewBinding {
  /**
   * Returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText filternameEditText;

  @NonNull
  public final TextView filternameTitMin;

  @NonNull
  public final TextView filternameTitle;

  private FragmentFilterNameBinding(@NonNull FrameLayout rootView,
      @NonNull EditText filternameEditText, @NonNull TextView filternameTitMin,
      @NonNull TextView filternameTitle) {
    this.rootView = rootView;
    this.filternameEditText = filternameEditText;
    this.filternameTitMin = filternameTitMin;
    this.filternameTitle = filternameTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, and a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_filter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterNameBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // filternameEditText is resolved first, then filternameTitMin, then filternameTitle.
    missingId: {
      id = R.id.filternameEditText;
      EditText filternameEditText = ViewBindings.findChildViewById(rootView, id);
      if (filternameEditText == null) {
        break missingId;
      }

      id = R.id.filternameTitMin;
      TextView filternameTitMin = ViewBindings.findChildViewById(rootView, id);
      if (filternameTitMin == null) {
        break missingId;
      }

      id = R.id.filternameTitle;
      TextView filternameTitle = ViewBindings.findChildViewById(rootView, id);
      if (filternameTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentFilterNameBinding((FrameLayout) rootView, filternameEditText,
          filternameTitMin, filternameTitle);
    }
    // If only filternameEditText is missing, the very first lookup breaks out and the message ends
    // in package:id/filternameEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
