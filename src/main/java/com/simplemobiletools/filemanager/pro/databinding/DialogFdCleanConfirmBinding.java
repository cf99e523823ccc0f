/*
 * Turns a seven-view layout into one object with typed references: a title, two option rows each
 * paired with an image, and two text buttons. Both inflate overloads create the layout and hand
 * the root to bind. bind looks up each child by id in a fixed order and builds the instance only
 * when all seven are found. If one is missing it throws a NullPointerException that names that
 * view.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class DialogFdCleanConfirmBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the root to LinearLayout, so a
   * layout whose top element is another type fails with ClassCastException before any field is
   * set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fdConfirmCancel;

  @NonNull
  public final TextView fdConfirmGo;

  @NonNull
  public final TextView fdConfirmTitle;

  @NonNull
  public final LinearLayout fdOptBin;

  @NonNull
  public final ImageView fdOptBinRadio;

  @NonNull
  public final LinearLayout fdOptForever;

  @NonNull
  public final ImageView fdOptForeverRadio;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has already
   * checked for null.
   */
  private DialogFdCleanConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fdConfirmCancel, @NonNull TextView fdConfirmGo,
      @NonNull TextView fdConfirmTitle, @NonNull LinearLayout fdOptBin,
      @NonNull ImageView fdOptBinRadio, @NonNull LinearLayout fdOptForever,
      @NonNull ImageView fdOptForeverRadio) {
    this.rootView = rootView;
    this.fdConfirmCancel = fdConfirmCancel;
    this.fdConfirmGo = fdConfirmGo;
    this.fdConfirmTitle = fdConfirmTitle;
    this.fdOptBin = fdOptBin;
    this.fdOptBinRadio = fdOptBinRadio;
    this.fdOptForever = fdOptForever;
    this.fdOptForeverRadio = fdOptForeverRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFdCleanConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFdCleanConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. That way a
    // given parent still supplies layout params. If attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(ResourceIds.layout.dialog_fd_clean_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFdCleanConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labelled block and skips the constructor, leaving id set to
    // the view that failed. For example, if fd_opt_bin is absent, id ends as fd_opt_bin, the three
    // views already found are dropped, and the last three are never searched.
    missingId: {
      id = ResourceIds.id.fd_confirm_cancel;
      TextView fdConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (fdConfirmCancel == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_confirm_go;
      TextView fdConfirmGo = ViewBindings.findChildViewById(rootView, id);
      if (fdConfirmGo == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_confirm_title;
      TextView fdConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdConfirmTitle == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_opt_bin;
      LinearLayout fdOptBin = ViewBindings.findChildViewById(rootView, id);
      if (fdOptBin == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_opt_bin_radio;
      ImageView fdOptBinRadio = ViewBindings.findChildViewById(rootView, id);
      if (fdOptBinRadio == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_opt_forever;
      LinearLayout fdOptForever = ViewBindings.findChildViewById(rootView, id);
      if (fdOptForever == null) {
        break missingId;
      }

      id = ResourceIds.id.fd_opt_forever_radio;
      ImageView fdOptForeverRadio = ViewBindings.findChildViewById(rootView, id);
      if (fdOptForeverRadio == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new DialogFdCleanConfirmBinding((LinearLayout) rootView, fdConfirmCancel, fdConfirmGo,
          fdConfirmTitle, fdOptBin, fdOptBinRadio, fdOptForever, fdOptForeverRadio);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
