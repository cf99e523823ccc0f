/*
 * Inflates hiderx_settings and exposes its back, change password, hider dialog, legal and privacy
 * buttons plus an ad container, each found once when the binding is built. Both inflate overloads
 * finish in bind, which can also wrap a root inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Typed handles to the views of the hiderx_settings layout (the hider's settings). */
public final class ActivityBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnBack;
  @NonNull public final TextView btnChangePassword;
  @NonNull public final TextView btnHiderDialog;
  @NonNull public final TextView btnLegalPolicy;
  @NonNull public final TextView btnPrivacyPolicy;
  /**
   * A FrameLayout, which callers can add child views to at run time.
   */
  @NonNull public final FrameLayout adContainer;

  /**
   * Takes any View and casts it to LinearLayout, so bind throws ClassCastException for any other
   * root type.
   */
  private ActivityBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.btnBack = rootView.findViewById(R.id.btn_back);
    this.btnChangePassword = rootView.findViewById(R.id.btn_change_password);
    this.btnHiderDialog = rootView.findViewById(R.id.btn_hider_dialog);
    this.btnLegalPolicy = rootView.findViewById(R.id.btn_legal_policy);
    this.btnPrivacyPolicy = rootView.findViewById(R.id.btn_privacy_policy);
    this.adContainer = rootView.findViewById(R.id.ad_container);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ActivityBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hiderx_settings, parent, false);
    // Attaching here needs a non-null parent; the inflate call above only used the parent for
    // layout params.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityBinding bind(@NonNull View rootView) { return new ActivityBinding(rootView); }
}
