/*
 * Gives typed access to the fragment_options_practicas layout, whose root is a ScrollView holding
 * two text views and a TagContainerLayout. inflate builds the tree from the layout and passes it
 * to bind. bind looks up the three children by ID in a fixed order and returns a binding, or
 * throws naming the first one that is missing.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;
import com.obratia.xtudr.androidtagview.TagContainerLayout;

public final class FragmentOptionsPracticasBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView pracSubTitle;

  @NonNull
  public final TagContainerLayout pracTagView;

  @NonNull
  public final TextView practTitle;

  private FragmentOptionsPracticasBinding(@NonNull ScrollView rootView,
      @NonNull TextView pracSubTitle, @NonNull TagContainerLayout pracTagView,
      @NonNull TextView practTitle) {
    this.rootView = rootView;
    this.pracSubTitle = pracSubTitle;
    this.pracTagView = pracTagView;
    this.practTitle = practTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsPracticasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsPracticasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only sets the root's layout parameters. When
    // attachToParent is true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_options_practicas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsPracticasBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so breaking out of this block leaves id on the view that was
    // not found. The check order decides which missing view is reported when several are absent.
    missingId: {
      id = R.id.pracSubTitle;
      TextView pracSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (pracSubTitle == null) {
        break missingId;
      }

      id = R.id.pracTagView;
      TagContainerLayout pracTagView = ViewBindings.findChildViewById(rootView, id);
      if (pracTagView == null) {
        break missingId;
      }

      id = R.id.practTitle;
      TextView practTitle = ViewBindings.findChildViewById(rootView, id);
      if (practTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the bound root to be a
      // ScrollView.
      return new FragmentOptionsPracticasBinding((ScrollView) rootView, pracSubTitle, pracTagView,
          practTitle);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
