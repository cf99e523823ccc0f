package floatingbutton;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the limited-time-offer button included in file_manager_activity under lto_fab. Instances
 * come only from bind.
 */
public final class FileActionsListener implements ViewBinding {
  @NonNull
  private final View rootView;

  private FileActionsListener(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FileActionsListener bind(@NonNull View rootView) {
    return new FileActionsListener(rootView);
  }
}
