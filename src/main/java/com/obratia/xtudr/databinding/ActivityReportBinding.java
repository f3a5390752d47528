/*
 * Wraps the activity_report layout: a multi-line text field, two text views, a progress bar, a
 * leave image and a send button, all under a LinearLayout root. The inflate overloads create the
 * tree from that layout and hand it to bind, which resolves all six ids in the order the fields
 * are declared. Only when every lookup succeeds does bind build a binding whose fields are all
 * non-null; the first failure ends it with a NullPointerException naming that id.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which ViewBinding requires; it is the same view
   * object that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextTextMultiLine;

  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final ProgressBar progressBarReport;

  @NonNull
  public final ImageView reportLeave;

  @NonNull
  public final Button reportSend;

  @NonNull
  public final TextView textViewReport;

  private ActivityReportBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextTextMultiLine, @NonNull TextView optionsTitle,
      @NonNull ProgressBar progressBarReport, @NonNull ImageView reportLeave,
      @NonNull Button reportSend, @NonNull TextView textViewReport) {
    this.rootView = rootView;
    this.editTextTextMultiLine = editTextTextMultiLine;
    this.optionsTitle = optionsTitle;
    this.progressBarReport = progressBarReport;
    this.reportLeave = reportLeave;
    this.reportSend = reportSend;
    this.textViewReport = textViewReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, not the parent, so bind
    // searches the right tree even when a parent is given.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      // A caller that sets attachToParent must pass a non-null parent, because addView on null
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.editTextTextMultiLine;
      // findChildViewById returns null when no view below the root has this id. Its result is cast
      // to EditText on assignment, so a view of another class under this id throws a
      // ClassCastException here instead of reaching the null check.
      EditText editTextTextMultiLine = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextMultiLine == null) {
        break missingId;
      }

      id = R.id.optionsTitle;
      TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsTitle == null) {
        break missingId;
      }

      id = R.id.progressBarReport;
      ProgressBar progressBarReport = ViewBindings.findChildViewById(rootView, id);
      if (progressBarReport == null) {
        break missingId;
      }

      id = R.id.reportLeave;
      ImageView reportLeave = ViewBindings.findChildViewById(rootView, id);
      if (reportLeave == null) {
        break missingId;
      }

      id = R.id.reportSend;
      Button reportSend = ViewBindings.findChildViewById(rootView, id);
      if (reportSend == null) {
        break missingId;
      }

      id = R.id.textViewReport;
      TextView textViewReport = ViewBindings.findChildViewById(rootView, id);
      if (textViewReport == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout, or it throws a
      // ClassCastException.
      return new ActivityReportBinding((LinearLayout) rootView, editTextTextMultiLine, optionsTitle,
          progressBarReport, reportLeave, reportSend, textViewReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree that has every view except reportSend gets past four lookups and then
    // fails with the resource name of reportSend appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
