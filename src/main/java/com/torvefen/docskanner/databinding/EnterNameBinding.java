/*
 * Holds the name-and-password screen's views, each found once by id under a LinearLayout root. Two
 * inflate overloads build the layout, and the short one uses no parent and attaches nothing.
 */
package com.torvefen.docskanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the enter_name layout: the scanner's file name and password screen. */
public final class EnterNameBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final EditText fileNameInput;
  @NonNull public final SwitchCompat passwordSwitch;
  @NonNull public final EditText passwordInput;
  @NonNull public final EditText confirmPasswordInput;
  @NonNull public final TextView warningMsg;
  @NonNull public final Button saveButton;

  /**
   * Takes the root already cast, so the LinearLayout check happens in inflate before construction.
   */
  private EnterNameBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.back_button);
    fileNameInput = rootView.findViewById(R.id.file_name_input);
    passwordSwitch = rootView.findViewById(R.id.password_switch);
    passwordInput = rootView.findViewById(R.id.password_input);
    confirmPasswordInput = rootView.findViewById(R.id.confirm_password_input);
    warningMsg = rootView.findViewById(R.id.warning_msg);
    saveButton = rootView.findViewById(R.id.save_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static EnterNameBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static EnterNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that suit it. Attaching is done by hand
    // on the next line, not by the inflater.
    View root = inflater.inflate(R.layout.enter_name, parent, false);
    // With attachToParent true a parent must be given, since addView is called on it.
    if (attachToParent) parent.addView(root);
    // A root that isn't a LinearLayout throws ClassCastException here.
    return new EnterNameBinding((LinearLayout) root);
  }
}
