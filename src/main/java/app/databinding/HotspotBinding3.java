/*
 * Inflates hotspot3 and holds the views that the same-Wi-Fi share screen drives: the back and
 * share buttons, the tappable status row with its icon and text, and the server address text.
 * SameWifiShareFragment creates it in onCreateView through the three-argument inflate and drops it
 * in onDestroyView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout hotspot3. */
public final class HotspotBinding3 implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.view.View backButton;
  @NonNull public final android.widget.TextView serverAddressText;
  @NonNull public final android.widget.TextView shareButton;
  @NonNull public final android.widget.ImageView wifiStatusIcon;
  /**
   * Typed as LinearLayout; the fragment sets its background and gives it a click listener that
   * opens Wi-Fi settings.
   */
  @NonNull public final android.widget.LinearLayout wifiStatusLayout;
  @NonNull public final android.widget.TextView wifiStatusText;

  private HotspotBinding3(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    serverAddressText = rootView.findViewById(R.id.serverAddressText);
    shareButton = rootView.findViewById(R.id.shareButton);
    wifiStatusIcon = rootView.findViewById(R.id.wifiStatusIcon);
    wifiStatusLayout = rootView.findViewById(R.id.wifiStatusLayout);
    wifiStatusText = rootView.findViewById(R.id.wifiStatusText);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotspotBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotspotBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only on request. The fragment passes false and returns
    // the root itself.
    View root = inflater.inflate(R.layout.hotspot3, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static HotspotBinding3 bind(@NonNull View rootView) {
    // The cast requires a LinearLayout root.
    return new HotspotBinding3((android.widget.LinearLayout) rootView);
  }
}
