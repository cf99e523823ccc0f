/*
 * Gives typed access to a watch-ad dialog: a message text, premium, cancel and watch-ad controls,
 * a progress bar and a label. inflate builds the watch_ad_dialog layout and hands its root to
 * bind, which casts it to LinearLayout. The private constructor then looks up every child once, so
 * all fields point into that single tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.resources.R;

/** Binding for the watch-ad dialog: message, premium, cancel and watch-ad buttons. */
public final class WatchAdDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView messageText;
  @NonNull public final View premiumButton;
  @NonNull public final View cancelButton;
  @NonNull public final View watchAdButton;
  /**
   * progressBar and watchAdLabel are looked up from the same root as watchAdButton. The binding
   * itself never changes their visibility.
   */
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView watchAdLabel;

  private WatchAdDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    messageText = rootView.findViewById(R.id.messageText);
    premiumButton = rootView.findViewById(R.id.premiumButton);
    cancelButton = rootView.findViewById(R.id.cancelButton);
    watchAdButton = rootView.findViewById(R.id.watchAdButton);
    progressBar = rootView.findViewById(R.id.progressBar);
    watchAdLabel = rootView.findViewById(R.id.watchAdLabel);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchAdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the dialog's own root, which bind needs. Attaching is a separate
    // addView.
    View root = inflater.inflate(R.layout.watch_ad_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static WatchAdDialogBinding bind(@NonNull View rootView) {
    return new WatchAdDialogBinding((LinearLayout) rootView);
  }
}
