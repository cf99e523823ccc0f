/*
 * Inflates fragment_extract_text and holds typed handles to its back button, language label,
 * editable text field and six action icons, all found once in the constructor. Callers either use
 * one of the two inflate methods, which both finish in bind, or call bind directly on a root that
 * was inflated elsewhere.
 */
package com.zenrera.textrecognizer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrera.textrecognizer.R;

/** Binding for the read text screen: the text, its language and the action buttons. */
public final class FragmentExtractTextBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView textLang;
  /**
   * This is an EditText, so the shown text can be changed in place as well as read.
   */
  @NonNull public final EditText textContent;
  @NonNull public final ImageView copyBtn;
  @NonNull public final ImageView editBtn;
  @NonNull public final ImageView deleteBtn;
  @NonNull public final ImageView translateBtn;
  @NonNull public final ImageView shareBtn;
  @NonNull public final ImageView pdfBtn;

  /**
   * The nine child lookups run once here; each id has to be present in the layout, since the
   * fields are marked non-null.
   */
  private FragmentExtractTextBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.back_button);
    textLang = rootView.findViewById(R.id.text_lang);
    textContent = rootView.findViewById(R.id.text_content);
    copyBtn = rootView.findViewById(R.id.copy_btn);
    editBtn = rootView.findViewById(R.id.edit_btn);
    deleteBtn = rootView.findViewById(R.id.delete_btn);
    translateBtn = rootView.findViewById(R.id.translate_btn);
    shareBtn = rootView.findViewById(R.id.share_btn);
    pdfBtn = rootView.findViewById(R.id.pdf_btn);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtractTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtractTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_extract_text, parent, false);
    // With attachToParent true, parent has to be non-null; with false, the view stays detached.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentExtractTextBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or this cast throws.
    return new FragmentExtractTextBinding((LinearLayout) rootView);
  }
}
