/*
 * Gives the clean-up screen typed handles to sixteen child views: header buttons, a scroll area
 * with a RecyclerView and size texts, a FrameLayout slot, the clean button, and overlay views with
 * two Lottie animations. inflate builds the layout and bind wraps an existing root. Both end in
 * the private constructor, which looks each view up once by id. The screen can then switch
 * overlays and update texts through fields instead of repeated searches.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

import com.example.cleanmaster.R;

/** Binding for the clean-up screen: the found junk by category, the selected size, the clean button, and the scan and cleaning overlays. */
public final class FragmentCleanBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final View backButton;
  @NonNull public final View closeButton;
  @NonNull public final NestedScrollView contentScroll;
  @NonNull public final View sizeLayout;
  @NonNull public final TextView selectedSizeText;
  @NonNull public final TextView selectedLabel;
  @NonNull public final RecyclerView junkList;
  @NonNull public final FrameLayout nativeAdWidget;
  @NonNull public final TextView cleanButton;
  @NonNull public final View scanOverlay;
  @NonNull public final LottieAnimationView scanAnimation;
  @NonNull public final View loadingScreen;
  @NonNull public final View cleaningLayout;
  @NonNull public final LottieAnimationView cleaningAnimation;
  @NonNull public final View cleaningProgress;
  @NonNull public final TextView titleText;

  private FragmentCleanBinding(@NonNull FrameLayout rootView) {
    // Lookups start from the root and return the first match, so each id should appear once in the
    // layout. A missing id leaves its field null.
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.clean_back);
    closeButton = rootView.findViewById(R.id.clean_close);
    contentScroll = rootView.findViewById(R.id.clean_scroll);
    sizeLayout = rootView.findViewById(R.id.clean_size_layout);
    selectedSizeText = rootView.findViewById(R.id.clean_selected_size);
    selectedLabel = rootView.findViewById(R.id.clean_selected_label);
    junkList = rootView.findViewById(R.id.clean_junk_list);
    nativeAdWidget = rootView.findViewById(R.id.clean_native_ad);
    cleanButton = rootView.findViewById(R.id.clean_button);
    scanOverlay = rootView.findViewById(R.id.clean_scan_overlay);
    scanAnimation = rootView.findViewById(R.id.clean_scan_animation);
    loadingScreen = rootView.findViewById(R.id.clean_loading_screen);
    cleaningLayout = rootView.findViewById(R.id.clean_cleaning_layout);
    cleaningAnimation = rootView.findViewById(R.id.clean_cleaning_animation);
    cleaningProgress = rootView.findViewById(R.id.clean_cleaning_progress);
    titleText = rootView.findViewById(R.id.clean_title_text);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clean, parent, false);
    // The view is added separately after inflating without attaching, so the binding's root is the
    // screen's own FrameLayout, not the parent. When attachToParent is true, parent must be
    // non-null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentCleanBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the view passed is not a FrameLayout, e.g. a child
    // view of the screen instead of its root.
    return new FragmentCleanBinding((FrameLayout) rootView);
  }
}
