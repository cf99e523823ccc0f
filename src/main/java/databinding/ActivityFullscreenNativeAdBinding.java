/*
 * Binds the full-screen ad screen and checks up front that its close container exists. inflate
 * creates the layout detached, finds the close container below the root, and only then builds the
 * binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the full-screen native ad screen: the ad container and the close button. */
public final class ActivityFullscreenNativeAdBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final FrameLayout closeLayout;

  private ActivityFullscreenNativeAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout closeLayout) {
    this.rootView = rootView;
    this.closeLayout = closeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_fullscreen_native_ad, null, false);
    // Searches below the root for the id. A null result means the layout lacks the close
    // container.
    FrameLayout closeLayout = ViewBindings.findChildViewById(root, R.id.close_layout);
    if (closeLayout == null) {
      // Fails fast, naming the missing id's resource, instead of returning a binding with a null
      // close control.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.close_layout)));
    }
    return new ActivityFullscreenNativeAdBinding((FrameLayout) root, closeLayout);
  }
}
