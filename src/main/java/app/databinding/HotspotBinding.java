/*
 * Inflates the hotspot layout and gives typed access to its title, description and action button,
 * to the password, network name and URL texts with their share buttons, and to a QR image. Unlike
 * the bindings beside it, bind takes any View and the constructor does the LinearLayout cast, and
 * several handles are typed only as View. Its R class comes from a different package than theirs,
 * so the ids resolve against that package's resources.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Typed handles to the views of the hotspot layout. */
public final class HotspotBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView titleText;
  @NonNull public final TextView descriptionText;
  @NonNull public final TextView actionButton;
  /**
   * These four are plain Views, so only View members such as click listeners and visibility apply
   * to them without a cast.
   */
  @NonNull public final View backButton, passwordLayout, sharePasswordButton, shareUrlButton;
  @NonNull public final TextView passwordText, ssidText, urlText;
  @NonNull public final android.widget.ImageView qrImage;

  private HotspotBinding(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here, inside bind.
    this.rootView = (LinearLayout) rootView;
    this.titleText = rootView.findViewById(R.id.title_text);
    this.descriptionText = rootView.findViewById(R.id.description_text);
    this.actionButton = rootView.findViewById(R.id.action_button);
    this.backButton = rootView.findViewById(R.id.backButton);
    this.passwordLayout = rootView.findViewById(R.id.passwordLayout);
    this.sharePasswordButton = rootView.findViewById(R.id.sharePasswordButton);
    this.shareUrlButton = rootView.findViewById(R.id.shareUrlButton);
    this.passwordText = rootView.findViewById(R.id.passwordText);
    this.ssidText = rootView.findViewById(R.id.ssidText);
    this.urlText = rootView.findViewById(R.id.urlText);
    this.qrImage = rootView.findViewById(R.id.qrImage);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static HotspotBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static HotspotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hotspot, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static HotspotBinding bind(@NonNull View rootView) { return new HotspotBinding(rootView); }
}
