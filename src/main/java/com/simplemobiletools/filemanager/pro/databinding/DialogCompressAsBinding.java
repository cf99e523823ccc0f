/*
 * Binds the views of the dialog_compress_as layout: a RelativeLayout root holding a close image,
 * an editable file name, hint, label and path texts, a TextView and a Button for the two actions,
 * and a ttle text. Both inflate overloads end in bind, which can also wrap an already inflated
 * tree. bind builds an instance only when all nine child lookups succeed, so each public field is
 * non-null afterwards. dialogHolder is not a separate child: it is the root itself.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class DialogCompressAsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeDialog;

  /**
   * The same object as rootView and getRoot(), reached by a cast of the root rather than by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout dialogHolder;

  @NonNull
  public final AppCompatEditText fileName;

  @NonNull
  public final MyTextView fileNameHint;

  @NonNull
  public final MyTextView fileNameLabel;

  @NonNull
  public final MyTextView filePath;

  @NonNull
  public final MyTextView filePathLabel;

  @NonNull
  public final TextView negativeClick;

  @NonNull
  public final Button positiveClick;

  @NonNull
  public final MyTextView ttle;

  private DialogCompressAsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeDialog,
      @NonNull RelativeLayout dialogHolder, @NonNull AppCompatEditText fileName,
      @NonNull MyTextView fileNameHint, @NonNull MyTextView fileNameLabel,
      @NonNull MyTextView filePath, @NonNull MyTextView filePathLabel,
      @NonNull TextView negativeClick, @NonNull Button positiveClick, @NonNull MyTextView ttle) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.dialogHolder = dialogHolder;
    this.fileName = fileName;
    this.fileNameHint = fileNameHint;
    this.fileNameLabel = fileNameLabel;
    this.filePath = filePath;
    this.filePathLabel = filePathLabel;
    this.negativeClick = negativeClick;
    this.positiveClick = positiveClick;
    this.ttle = ttle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where the root goes.
   */
  @NonNull
  public static DialogCompressAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and calls addView itself when attachToParent is true. That
   * path needs a non-null parent. A null parent with attach false is accepted.
   */
  @NonNull
  public static DialogCompressAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.dialog_compress_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in declaration order with findChildViewById and stops at the first one
   * missing. The root must be a RelativeLayout, since it is cast twice.
   */
  @NonNull
  public static DialogCompressAsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id keeps the last id tried. If file_path is missing, close_dialog, file_name, file_name_hint
    // and file_name_label are found first, then the break reports file_path.
    missingId: {
      id = ResourceIds.id.close_dialog;
      ImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by cast instead. This
      // runs after close_dialog is found, so a root of the wrong type throws ClassCastException
      // here, not at the end.
      RelativeLayout dialogHolder = (RelativeLayout) rootView;

      id = ResourceIds.id.file_name;
      AppCompatEditText fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = ResourceIds.id.file_name_hint;
      MyTextView fileNameHint = ViewBindings.findChildViewById(rootView, id);
      if (fileNameHint == null) {
        break missingId;
      }

      id = ResourceIds.id.file_name_label;
      MyTextView fileNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLabel == null) {
        break missingId;
      }

      id = ResourceIds.id.file_path;
      MyTextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = ResourceIds.id.file_path_label;
      MyTextView filePathLabel = ViewBindings.findChildViewById(rootView, id);
      if (filePathLabel == null) {
        break missingId;
      }

      id = ResourceIds.id.negative_click;
      TextView negativeClick = ViewBindings.findChildViewById(rootView, id);
      if (negativeClick == null) {
        break missingId;
      }

      id = ResourceIds.id.positive_click;
      Button positiveClick = ViewBindings.findChildViewById(rootView, id);
      if (positiveClick == null) {
        break missingId;
      }

      id = ResourceIds.id.ttle;
      MyTextView ttle = ViewBindings.findChildViewById(rootView, id);
      if (ttle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView and dialogHolder are passed as the
      // same view.
      return new DialogCompressAsBinding((RelativeLayout) rootView, closeDialog, dialogHolder,
          fileName, fileNameHint, fileNameLabel, filePath, filePathLabel, negativeClick,
          positiveClick, ttle);
    }
    // Converts the id of the missing view to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
