/*
 * Holds typed references to the root ConstraintLayout of the activity_chatroom layout and to
 * twenty-four views below it, so callers reach each view through a field instead of repeated
 * lookups. Both inflate overloads build the view tree from the layout resource and hand it to
 * bind. bind finds every child by ID and throws at the first one that is absent; otherwise it
 * passes all of them to the private constructor. Because every field is final and set once there,
 * a binding either exists with all views present or is never created. The views belong to the
 * inflated tree, and the binding only refers to them.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obratia.xtudr.R;

/**
 * A view binding for layout <code>res/layout/activity_chatroom.xml</code>.
 */
public final class ActivityChatroomBinding implements ViewBinding {
/**
 * Kept private and returned through getRoot, which exposes the root under the ViewBinding contract
 * with its ConstraintLayout type.
 */
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final TextView barBottom;
@NonNull
public final ImageView btnFavori;
@NonNull
public final ImageView btnLocation;
@NonNull
public final ImageView btnPrivateFolder;
@NonNull
public final ImageView btnPrivates;
@NonNull
public final ImageView btnVoice;
@NonNull
public final Button buttonGchatSend;
@NonNull
public final ImageView chatImg;
@NonNull
public final ImageView chatStatus;
@NonNull
public final EditText editText;
@NonNull
public final ImageView imageViewCierraResp;
@NonNull
public final ImageView leave;
@NonNull
public final TextView listText;
@NonNull
public final TextView partnerName;
@NonNull
public final ImageView profileMoreOptions;
@NonNull
public final ProgressBar progressBarChat;
@NonNull
public final RecyclerView recyclerView;
/**
 * Typed as a plain View, so only View members are reachable without a cast; viewChatEdgeLeft is
 * typed the same way.
 */
@NonNull
public final View respuestaView;
@NonNull
public final ImageView send;
@NonNull
public final TextView textViewResponder;
@NonNull
public final TextView titulo;
/**
 * A ConstraintLayout nested below the root and distinct from rootView; bind finds it among the
 * root's descendants like any other child.
 */
@NonNull
public final ConstraintLayout topbar;
@NonNull
public final TextView username;
@NonNull
public final View viewChatEdgeLeft;

/**
 * This is private, so instances come only from bind. bind calls it only after all twenty-four
 * child lookups succeed, so no field here is ever null.
 */
private ActivityChatroomBinding(@NonNull ConstraintLayout rootView,
    @NonNull TextView barBottom, @NonNull ImageView btnFavori, @NonNull ImageView btnLocation,
    @NonNull ImageView btnPrivateFolder, @NonNull ImageView btnPrivates,
    @NonNull ImageView btnVoice, @NonNull Button buttonGchatSend, @NonNull ImageView chatImg,
    @NonNull ImageView chatStatus, @NonNull EditText editText,
    @NonNull ImageView imageViewCierraResp, @NonNull ImageView leave,
    @NonNull TextView listText, @NonNull TextView partnerName,
    @NonNull ImageView profileMoreOptions, @NonNull ProgressBar progressBarChat,
    @NonNull RecyclerView recyclerView, @NonNull View respuestaView, @NonNull ImageView send,
    @NonNull TextView textViewResponder, @NonNull TextView titulo,
    @NonNull ConstraintLayout topbar, @NonNull TextView username,
    @NonNull View viewChatEdgeLeft) {
  this.rootView = rootView;
  this.barBottom = barBottom;
  this.btnFavori = btnFavori;
  this.btnLocation = btnLocation;
  this.btnPrivateFolder = btnPrivateFolder;
  this.btnPrivates = btnPrivates;
  this.btnVoice = btnVoice;
  this.buttonGchatSend = buttonGchatSend;
  this.chatImg = chatImg;
  this.chatStatus = chatStatus;
  this.editText = editText;
  this.imageViewCierraResp = imageViewCierraResp;
  this.leave = leave;
  this.listText = listText;
  this.partnerName = partnerName;
  this.profileMoreOptions = profileMoreOptions;
  this.progressBarChat = progressBarChat;
  this.recyclerView = recyclerView;
  this.respuestaView = respuestaView;
  this.send = send;
  this.textViewResponder = textViewResponder;
  this.titulo = titulo;
  this.topbar = topbar;
  this.username = username;
  this.viewChatEdgeLeft = viewChatEdgeLeft;
}

/**
 * Returns the same object bind received, which is the top of the view tree to pass to
 * setContentView or to add to a container.
 */
@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Shortcut with no parent and no attach, so the root's layout parameters are not resolved against
 * any container and the caller decides where the root goes.
 */
@NonNull
public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * If attachToParent is true, parent must not be null, because addView is then called on it
 * directly.
 */
@NonNull
public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent lets the inflater build the root's layout parameters from it, while false keeps
  // the root detached so that inflate returns the root itself rather than the parent; attaching is
  // then done explicitly below.
  View root = inflater.inflate(R.layout.activity_chatroom, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  // bind runs after any attach, so a layout missing a required view throws only after root has
  // already been added to parent.
  return bind(root);
}

/**
 * Use this directly when the view tree already exists, for example a root inflated by another
 * call; the same checks apply as through inflate.
 */
@NonNull
public static ActivityChatroomBinding bind(@NonNull View rootView) {
  // Looks up each required child view; the first missing one is reported by its ID.
  int id;
  // Each break jumps past the return to the throw below, with id still holding the ID of the view
  // that was not found.
  missingId: {
    // Lookups run in field order, so the first absent view is the one reported: if btnFavori and
    // send were both missing, the message names btnFavori and send is never searched for.
    id = R.id.barBottom;
    // findChildViewById searches below rootView, not rootView itself, and returns null when
    // nothing matches; its generic result is cast to TextView here, so a view of another class
    // under this ID throws ClassCastException rather than the missing-view error.
    TextView barBottom = ViewBindings.findChildViewById(rootView, id);
    if (barBottom == null) {
      break missingId;
    }

    id = R.id.btnFavori;
    ImageView btnFavori = ViewBindings.findChildViewById(rootView, id);
    if (btnFavori == null) {
      break missingId;
    }

    id = R.id.btnLocation;
    ImageView btnLocation = ViewBindings.findChildViewById(rootView, id);
    if (btnLocation == null) {
      break missingId;
    }

    id = R.id.btnPrivateFolder;
    ImageView btnPrivateFolder = ViewBindings.findChildViewById(rootView, id);
    if (btnPrivateFolder == null) {
      break missingId;
    }

    id = R.id.btnPrivates;
    ImageView btnPrivates = ViewBindings.findChildViewById(rootView, id);
    if (btnPrivates == null) {
      break missingId;
    }

    id = R.id.btnVoice;
    ImageView btnVoice = ViewBindings.findChildViewById(rootView, id);
    if (btnVoice == null) {
      break missingId;
    }

    id = R.id.buttonGchatSend;
    Button buttonGchatSend = ViewBindings.findChildViewById(rootView, id);
    if (buttonGchatSend == null) {
      break missingId;
    }

    id = R.id.chatImg;
    ImageView chatImg = ViewBindings.findChildViewById(rootView, id);
    if (chatImg == null) {
      break missingId;
    }

    id = R.id.chatStatus;
    ImageView chatStatus = ViewBindings.findChildViewById(rootView, id);
    if (chatStatus == null) {
      break missingId;
    }

    id = R.id.editText;
    EditText editText = ViewBindings.findChildViewById(rootView, id);
    if (editText == null) {
      break missingId;
    }

    id = R.id.imageViewCierraResp;
    ImageView imageViewCierraResp = ViewBindings.findChildViewById(rootView, id);
    if (imageViewCierraResp == null) {
      break missingId;
    }

    id = R.id.leave;
    ImageView leave = ViewBindings.findChildViewById(rootView, id);
    if (leave == null) {
      break missingId;
    }

    id = R.id.listText;
    TextView listText = ViewBindings.findChildViewById(rootView, id);
    if (listText == null) {
      break missingId;
    }

    id = R.id.partnerName;
    TextView partnerName = ViewBindings.findChildViewById(rootView, id);
    if (partnerName == null) {
      break missingId;
    }

    id = R.id.profileMoreOptions;
    ImageView profileMoreOptions = ViewBindings.findChildViewById(rootView, id);
    if (profileMoreOptions == null) {
      break missingId;
    }

    id = R.id.progressBarChat;
    ProgressBar progressBarChat = ViewBindings.findChildViewById(rootView, id);
    if (progressBarChat == null) {
      break missingId;
    }

    id = R.id.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }

    id = R.id.respuestaView;
    View respuestaView = ViewBindings.findChildViewById(rootView, id);
    if (respuestaView == null) {
      break missingId;
    }

    id = R.id.send;
    ImageView send = ViewBindings.findChildViewById(rootView, id);
    if (send == null) {
      break missingId;
    }

    id = R.id.textViewResponder;
    TextView textViewResponder = ViewBindings.findChildViewById(rootView, id);
    if (textViewResponder == null) {
      break missingId;
    }

    id = R.id.titulo;
    TextView titulo = ViewBindings.findChildViewById(rootView, id);
    if (titulo == null) {
      break missingId;
    }

    id = R.id.topbar;
    ConstraintLayout topbar = ViewBindings.findChildViewById(rootView, id);
    if (topbar == null) {
      break missingId;
    }

    id = R.id.username;
    TextView username = ViewBindings.findChildViewById(rootView, id);
    if (username == null) {
      break missingId;
    }

    id = R.id.viewChatEdgeLeft;
    View viewChatEdgeLeft = ViewBindings.findChildViewById(rootView, id);
    if (viewChatEdgeLeft == null) {
      break missingId;
    }

    // Reached only when all twenty-four lookups returned non-null; the cast requires the root
    // itself to be a ConstraintLayout, otherwise it throws ClassCastException after every lookup
    // has passed.
    return new ActivityChatroomBinding((ConstraintLayout) rootView, barBottom, btnFavori,
        btnLocation, btnPrivateFolder, btnPrivates, btnVoice, buttonGchatSend, chatImg, chatStatus,
        editText, imageViewCierraResp, leave, listText, partnerName, profileMoreOptions,
        progressBarChat, recyclerView, respuestaView, send, textViewResponder, titulo, topbar,
        username, viewChatEdgeLeft);
  }
  // getResourceName gives the full name, with package, type and entry, so the message identifies
  // the missing view.
  String missingId = rootView.getResources().getResourceName(id);
  // Thrown at bind time, so a layout lacking a required view fails when the binding is made, not
  // later when the field would be used.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
