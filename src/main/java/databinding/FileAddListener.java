/*
 * Binds the hiderx_legal layout: a back image, a legal text and two text buttons, all exposed as
 * fields. It implements no callback and holds only views. inflate builds the tree and calls bind,
 * and bind wraps the tree through the constructor, which casts the root to LinearLayout and looks
 * up each id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Typed handles to the views of the hiderx_legal layout (the hider's legal page). */
public final class FileAddListener implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView legalText;
  @NonNull public final TextView privacyButton;
  @NonNull public final TextView extraButton;

  /**
   * The cast comes first, so a root of another type throws before any lookup; an absent id leaves
   * its field null.
   */
  private FileAddListener(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.backButton = rootView.findViewById(R.id.back_button);
    this.legalText = rootView.findViewById(R.id.legal_text);
    this.privacyButton = rootView.findViewById(R.id.privacy_button);
    this.extraButton = rootView.findViewById(R.id.extra_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static FileAddListener inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static FileAddListener inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachment on the next line needs attachToParent true
    // and a non-null parent.
    View root = inflater.inflate(R.layout.hiderx_legal, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Lets code that already holds a hiderx_legal tree wrap it without inflating again.
   */
  @NonNull public static FileAddListener bind(@NonNull View rootView) { return new FileAddListener(rootView); }
}
