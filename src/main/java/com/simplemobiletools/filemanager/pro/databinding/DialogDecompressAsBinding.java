/*
 * Binds the views of the dialog_decompress_as layout. Its RelativeLayout root holds a close image,
 * an editable file name with hint and label, a path text and its label, a TextView and a Button
 * for the two actions, and a ttle text. Both inflate overloads end in bind, and bind may also be
 * given an already inflated tree. An instance exists only once all nine child lookups have
 * succeeded, so no public field is null. dialogHolder is the root view itself.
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

public final class DialogDecompressAsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeDialog;

  /**
   * Refers to the root, the same view getRoot() returns, rather than to a child found by id.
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

  private DialogDecompressAsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeDialog, @NonNull RelativeLayout dialogHolder,
      @NonNull AppCompatEditText fileName, @NonNull MyTextView fileNameHint,
      @NonNull MyTextView fileNameLabel, @NonNull MyTextView filePath,
      @NonNull MyTextView filePathLabel, @NonNull TextView negativeClick,
      @NonNull Button positiveClick, @NonNull MyTextView ttle) {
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
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static DialogDecompressAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true the root is added with addView, which
   * requires parent to be non-null.
   */
  @NonNull
  public static DialogDecompressAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.dialog_decompress_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is found below the root with findChildViewById in a fixed order; the first null ends
   * the labelled block and the lookups after it are skipped.
   */
  @NonNull
  public static DialogDecompressAsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id always names the last lookup. If negative_click is absent, the six views before it are
    // found and the exception names negative_click.
    missingId: {
      id = ResourceIds.id.close_dialog;
      ImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById never matches the root itself. A
      // root that is not a RelativeLayout throws ClassCastException once close_dialog has been
      // found.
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

      // Runs only when no lookup failed; the root is passed again as dialogHolder.
      return new DialogDecompressAsBinding((RelativeLayout) rootView, closeDialog, dialogHolder,
          fileName, fileNameHint, fileNameLabel, filePath, filePathLabel, negativeClick,
          positiveClick, ttle);
    }
    // Maps the failed id to its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
