/*
 * Gives the cloud settings screen direct fields for its two switches, its two text buttons and the
 * frame that holds an ad. The only entry point, inflate, builds the cloud_settings tree and passes
 * its root to the private constructor, which resolves all fields in one pass. There is no bind
 * method, so a binding cannot be made over a view inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the cloud_settings layout: the cloud storage settings. */
public final class CloudSettingsBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final SwitchCompat pinSwitch;
  @NonNull public final SwitchCompat pinSetSwitch;
  @NonNull public final TextView pinButton;
  @NonNull public final TextView manageAccountsButton;
  @NonNull public final FrameLayout adFrameSettings;

  /**
   * Each field is looked up once under the root; an id absent from the layout leaves that field
   * null.
   */
  private CloudSettingsBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    pinSwitch = rootView.findViewById(R.id.pin_switch);
    pinSetSwitch = rootView.findViewById(R.id.pin_set_switch);
    pinButton = rootView.findViewById(R.id.pin_button);
    manageAccountsButton = rootView.findViewById(R.id.manage_accounts_button);
    adFrameSettings = rootView.findViewById(R.id.ad_frame_settings);
  }

  @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

  @NonNull
  public static CloudSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached on the next line only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.cloud_settings, parent, false);
    if (attachToParent) parent.addView(root);
    // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException.
    return new CloudSettingsBinding((ConstraintLayout) root);
  }
}
