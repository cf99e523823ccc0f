/*
 * Holds the cancel and stop views of the stop-cleaning dialog so the caller can attach click
 * handlers to them. Either inflate overload builds the view tree. bind wraps a root that already
 * exists, and both buttons are found by id once.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.cleanmaster.R;

/** Binding for the dialog that asks before the clean-up is stopped. */
public final class DialogStopCleaningBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View cancelButton;
  @NonNull public final View stopButton;

  private DialogStopCleaningBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    cancelButton = rootView.findViewById(R.id.stop_cleaning_cancel);
    stopButton = rootView.findViewById(R.id.stop_cleaning_stop);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStopCleaningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStopCleaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_stop_cleaning, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static DialogStopCleaningBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout; any other view type throws a ClassCastException here.
    return new DialogStopCleaningBinding((LinearLayout) rootView);
  }
}
