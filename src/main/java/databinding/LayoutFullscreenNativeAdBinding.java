/*
 * Inflates the layout_fullscreen_native_ad layout and resolves all eight of its child views before
 * the binding exists, so an instance is never built with a view missing. The root is cast to the
 * ads SDK's NativeAdView. The only entry point is inflate without a parent, so the hierarchy is
 * always created here and is never attached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the full-screen native ad: its assets and the countdown before it may close. */
public final class LayoutFullscreenNativeAdBinding implements ViewBinding {
  @NonNull private final NativeAdView rootView;
  @NonNull public final TextView headline, body, callToAction, countdownText;
  @NonNull public final ImageView icon;
  @NonNull public final MediaView mediaView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final FrameLayout countdownLayout;

  private LayoutFullscreenNativeAdBinding(NativeAdView rootView, TextView headline, TextView body,
      TextView callToAction, TextView countdownText, ImageView icon, MediaView mediaView,
      ProgressBar progressBar, FrameLayout countdownLayout) {
    this.rootView = rootView;
    this.headline = headline;
    this.body = body;
    this.callToAction = callToAction;
    this.countdownText = countdownText;
    this.icon = icon;
    this.mediaView = mediaView;
    this.progressBar = progressBar;
    this.countdownLayout = countdownLayout;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  /**
   * Searches the root's descendants for the id with ViewBindings.findChildViewById and returns the
   * view typed as the call site expects. If the id is absent, it throws NullPointerException
   * naming the id's resource entry, so a layout without, say, call_to_action fails at inflation
   * rather than on first use. A view of the wrong type fails with ClassCastException when it is
   * passed to the constructor.
   */
  private static <T extends View> T require(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @NonNull
  public static LayoutFullscreenNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.layout_fullscreen_native_ad, null, false);
    // Java evaluates arguments left to right, so the first missing id in this order is the one
    // reported.
    return new LayoutFullscreenNativeAdBinding((NativeAdView) root, require(root, R.id.headline),
        require(root, R.id.body), require(root, R.id.call_to_action), require(root, R.id.countdown_text),
        require(root, R.id.icon), require(root, R.id.media_view), require(root, R.id.progress_bar),
        require(root, R.id.countdown_layout));
  }
}
