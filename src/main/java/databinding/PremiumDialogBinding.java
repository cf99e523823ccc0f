/*
 * Holds the premium_dialog layout's root LinearLayout and four views found once by id: a close
 * image, a message text and two text views used as buttons. inflate builds the hierarchy and
 * attaches it if asked, and bind adopts an existing one. Resource ids come from the imported R
 * class, not from the package the other bindings import it from.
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

import com.example.resources.R;

/** Binding for the premium-or-ad dialog: close, message, watch-ad and get-premium buttons. */
public final class PremiumDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnClose;
  @NonNull public final TextView tvMessage;
  @NonNull public final TextView btnWatchAd;
  @NonNull public final TextView btnGetPremium;

  private PremiumDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    btnClose = rootView.findViewById(R.id.btnClose);
    tvMessage = rootView.findViewById(R.id.tvMessage);
    // btnWatchAd and btnGetPremium are typed TextView, so the layout must declare a TextView or a
    // subclass for these ids.
    btnWatchAd = rootView.findViewById(R.id.btnWatchAd);
    btnGetPremium = rootView.findViewById(R.id.btnGetPremium);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static PremiumDialogBinding bind(@NonNull View rootView) {
    return new PremiumDialogBinding((LinearLayout) rootView);
  }
}
