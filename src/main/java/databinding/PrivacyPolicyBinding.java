/*
 * Binds the privacy_policy layout to a back ImageView and a WebView, both looked up once under the
 * root LinearLayout. inflate creates the hierarchy and passes it to bind, the only caller of the
 * private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Typed handles to the views of the privacy_policy layout (the hider's policy page). */
public final class PrivacyPolicyBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final WebView webView;

  private PrivacyPolicyBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.backButton = rootView.findViewById(R.id.back_button);
    // This id, webView, is camel case, unlike back_button above, so both spellings must match the
    // layout exactly.
    this.webView = rootView.findViewById(R.id.webView);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.privacy_policy, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static PrivacyPolicyBinding bind(@NonNull View rootView) { return new PrivacyPolicyBinding(rootView); }
}
