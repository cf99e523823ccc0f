/*
 * Wraps the fast-charge screen's view tree, so callers get each view by field instead of by id.
 * There is one entry point: inflate creates the layout detached, and the private constructor looks
 * up every view under the root. The nested card binding is built inside that same constructor from
 * the subview with the nativeAdsBanner id. Its fields therefore resolve against that subtree only,
 * not the whole screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the fast-charge screen (activity_fast_charging) and its cross-promotion card. */
public final class ActivityFastChargingBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final LottieAnimationView circularProgressBar;
  /**
   * Three TextViews share one declaration. Each is still assigned exactly once in the constructor,
   * as final fields require.
   */
  @NonNull public final TextView batteryperecntage, optimizeBtn, singleDefaultTextView;
  @NonNull public final ImageView backBtn, ivAnimation, innnerRing, imageTop, imageBottom, imageBottomTick;
  @NonNull public final FrameLayout privateSafeBannerAdView;
  @NonNull public final NativeAdsBanner nativeAdsBanner;

  private ActivityFastChargingBinding(@NonNull FrameLayout root) {
    rootView = root;
    circularProgressBar = root.findViewById(R.id.circularProgressBar);
    batteryperecntage = root.findViewById(R.id.batteryperecntage);
    optimizeBtn = root.findViewById(R.id.optimizeBtn);
    singleDefaultTextView = root.findViewById(R.id.singleDefaultTextView);
    backBtn = root.findViewById(R.id.backBtn);
    ivAnimation = root.findViewById(R.id.ivAnimation);
    innnerRing = root.findViewById(R.id.innnerRing);
    imageTop = root.findViewById(R.id.imageTop);
    imageBottom = root.findViewById(R.id.imageBottom);
    imageBottomTick = root.findViewById(R.id.imageBottomTick);
    privateSafeBannerAdView = root.findViewById(R.id.privateSafeBannerAdView);
    // The card's views are searched only inside this subview, so any id shared with the outer
    // layout resolves to the card's own copy.
    nativeAdsBanner = new NativeAdsBanner(root.findViewById(R.id.nativeAdsBanner));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFastChargingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The cast needs the layout's root to be a FrameLayout,
    // otherwise it throws ClassCastException.
    return new ActivityFastChargingBinding((FrameLayout) inflater.inflate(R.layout.activity_fast_charging, null, false));
  }

  /** The cross-promotion card shown in the banner's place. */
  public static final class NativeAdsBanner implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ImageView bannerAd, appIcon;
    /**
     * Typed as plain View, so only View methods such as visibility and click listeners can be
     * reached without a cast.
     */
    @NonNull public final View appIconCustom, thumbUpBtn;
    @NonNull public final TextView appName, bodyTextView;

    /**
     * Package-private, so only the enclosing binding builds it, from the subview it has already
     * found.
     */
    NativeAdsBanner(@NonNull View root) {
      rootView = root;
      bannerAd = root.findViewById(R.id.bannerAd);
      appIcon = root.findViewById(R.id.appIcon);
      appIconCustom = root.findViewById(R.id.appIconCustom);
      thumbUpBtn = root.findViewById(R.id.thumbUpBtn);
      appName = root.findViewById(R.id.appName);
      bodyTextView = root.findViewById(R.id.bodyTextView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }
}
