/*
 * Gives typed access to the six required child views of the fragment_bottom_voice_record layout,
 * whose root is a FrameLayout. Either inflate overload inflates the layout and passes the root to
 * bind. bind searches the tree for each ID in a fixed order, stops at the first miss with a
 * NullPointerException, and otherwise builds one instance whose final fields all refer into that
 * same view tree.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

public final class FragmentBottomVoiceRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioActionInfo;

  @NonNull
  public final ImageView audioDelete;

  @NonNull
  public final ImageView audioSend;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final Chronometer chrRecordDuration;

  @NonNull
  public final TextView txtRecordInfo;

  private FragmentBottomVoiceRecordBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audioActionInfo, @NonNull ImageView audioDelete,
      @NonNull ImageView audioSend, @NonNull ImageView btnRecord,
      @NonNull Chronometer chrRecordDuration, @NonNull TextView txtRecordInfo) {
    this.rootView = rootView;
    this.audioActionInfo = audioActionInfo;
    this.audioDelete = audioDelete;
    this.audioSend = audioSend;
    this.btnRecord = btnRecord;
    this.chrRecordDuration = chrRecordDuration;
    this.txtRecordInfo = txtRecordInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root that holds all the bound children.
    return rootView;
  }

  @NonNull
  public static FragmentBottomVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so attachment happens only through addView below. With
    // attachToParent true and a null parent, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bottom_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomVoiceRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.audio_action_info;
      TextView audioActionInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioActionInfo == null) {
        break missingId;
      }

      id = R.id.audio_delete;
      ImageView audioDelete = ViewBindings.findChildViewById(rootView, id);
      if (audioDelete == null) {
        break missingId;
      }

      id = R.id.audio_send;
      ImageView audioSend = ViewBindings.findChildViewById(rootView, id);
      if (audioSend == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.chr_record_duration;
      Chronometer chrRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (chrRecordDuration == null) {
        break missingId;
      }

      id = R.id.txt_record_info;
      TextView txtRecordInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordInfo == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a non-FrameLayout root with every
      // child present fails here with ClassCastException.
      return new FragmentBottomVoiceRecordBinding((FrameLayout) rootView, audioActionInfo,
          audioDelete, audioSend, btnRecord, chrRecordDuration, txtRecordInfo);
    }
    // If audio_action_info through btn_record are found but chr_record_duration is not, id is left
    // at R.id.chr_record_duration, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
