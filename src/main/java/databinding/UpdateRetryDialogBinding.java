/*
 * Gives typed access to the retry dialog's two buttons under a LinearLayout root. inflate builds
 * the update_retry_dialog layout and passes its root to bind, which casts it and lets the
 * constructor look up both buttons once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.example.resources.R;

/** Binding for the sheet after a declined required update: retry and exit. */
public final class UpdateRetryDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Button retryButton, exitButton;

  private UpdateRetryDialogBinding(@NonNull LinearLayout v) {
    rootView = v;
    retryButton = v.findViewById(R.id.retry_button);
    exitButton = v.findViewById(R.id.exit_button);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static UpdateRetryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static UpdateRetryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the dialog's root and not parent. When a parent
    // is given, it only shapes the layout params.
    View root = inflater.inflate(R.layout.update_retry_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static UpdateRetryDialogBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException.
    return new UpdateRetryDialogBinding((LinearLayout) rootView);
  }
}
