/*
 * Inflates the fragment_private_pictures_options layout, or wraps a view that is already inflated,
 * and exposes its add button, empty-list text, recycler and root frame as final fields. Both
 * inflate overloads end in bind. bind resolves each child by id in a fixed order and either builds
 * the holder or throws when one is absent. The private constructor is reached only through bind,
 * so every instance holds non-null views.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentPrivatePicturesOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnaddprvop;

  @NonNull
  public final TextView noItemsopTextPrivate;

  @NonNull
  public final RecyclerView privateopRecycler;

  @NonNull
  public final FrameLayout privatesFrameLayout;

  private FragmentPrivatePicturesOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnaddprvop, @NonNull TextView noItemsopTextPrivate,
      @NonNull RecyclerView privateopRecycler, @NonNull FrameLayout privatesFrameLayout) {
    this.rootView = rootView;
    this.btnaddprvop = btnaddprvop;
    this.noItemsopTextPrivate = noItemsopTextPrivate;
    this.privateopRecycler = privateopRecycler;
    this.privatesFrameLayout = privatesFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivatePicturesOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivatePicturesOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attaching is left false so that it happens at most once, just below. A true attachToParent
    // with a null parent fails with a NullPointerException on addView.
    View root = inflater.inflate(R.layout.fragment_private_pictures_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivatePicturesOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup just tried, so a break out of this labeled block lets
    // the code after it name the first missing view. The lookups run in the order written, so that
    // order decides which absence gets reported.
    missingId: {
      id = R.id.btnaddprvop;
      ImageButton btnaddprvop = ViewBindings.findChildViewById(rootView, id);
      if (btnaddprvop == null) {
        break missingId;
      }

      id = R.id.noItemsopTextPrivate;
      TextView noItemsopTextPrivate = ViewBindings.findChildViewById(rootView, id);
      if (noItemsopTextPrivate == null) {
        break missingId;
      }

      id = R.id.privateopRecycler;
      RecyclerView privateopRecycler = ViewBindings.findChildViewById(rootView, id);
      if (privateopRecycler == null) {
        break missingId;
      }

      // privatesFrameLayout is the root itself, not a child, so it needs no lookup. The cast
      // throws ClassCastException when the view given to bind is not a FrameLayout.
      FrameLayout privatesFrameLayout = (FrameLayout) rootView;

      return new FragmentPrivatePicturesOptionsBinding((FrameLayout) rootView, btnaddprvop,
          noItemsopTextPrivate, privateopRecycler, privatesFrameLayout);
    }
    // getResourceName gives the full package:type/entry form, so a missing recycler yields a name
    // ending in id/privateopRecycler. The failure surfaces as a NullPointerException rather than
    // as a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
