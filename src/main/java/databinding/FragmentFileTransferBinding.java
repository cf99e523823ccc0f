/*
 * Gives typed access to the fragment_file_transfer layout, whose root must be a LinearLayout. It
 * holds a header, a TabLayout, count, size and time readouts, a progress bar, separate send and
 * receive lists, an empty view, a placeholder frame and an action button. Every field is looked up
 * once in the private constructor, so later changes to the tree are not picked up. Both inflate
 * overloads end in bind, which is also the way in for a tree inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout fragment_file_transfer. */
public final class FragmentFileTransferBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView backButton;
  @NonNull public final android.widget.TextView titleText;
  @NonNull public final android.widget.TextView subtitleText;
  @NonNull public final com.google.android.material.tabs.TabLayout tabLayout;
  @NonNull public final android.widget.TextView fileCountText;
  @NonNull public final android.widget.TextView totalSizeText;
  @NonNull public final android.widget.TextView timeLabelText;
  @NonNull public final android.widget.TextView timeValueText;
  @NonNull public final android.widget.TextView timeUnitText;
  @NonNull public final android.widget.ProgressBar progressBar;
  @NonNull public final androidx.recyclerview.widget.RecyclerView sendRecyclerView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView receiveRecyclerView;
  @NonNull public final android.widget.TextView emptyView;
  @NonNull public final android.widget.FrameLayout nativeAdWebsharePlaceholder;
  @NonNull public final android.widget.TextView actionButton;

  /**
   * findViewById searches the whole tree and returns null for an id it lacks. Each id below must
   * exist in the layout for the NonNull annotations to hold.
   */
  private FragmentFileTransferBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    titleText = rootView.findViewById(R.id.titleText);
    subtitleText = rootView.findViewById(R.id.subtitleText);
    // findViewById is generic, so each assignment carries a checked cast. If the layout put a
    // different view type under tabLayout, this line would throw ClassCastException.
    tabLayout = rootView.findViewById(R.id.tabLayout);
    fileCountText = rootView.findViewById(R.id.fileCountText);
    totalSizeText = rootView.findViewById(R.id.totalSizeText);
    timeLabelText = rootView.findViewById(R.id.timeLabelText);
    timeValueText = rootView.findViewById(R.id.timeValueText);
    timeUnitText = rootView.findViewById(R.id.timeUnitText);
    progressBar = rootView.findViewById(R.id.progressBar);
    // Sending and receiving use two separate RecyclerViews, and each needs its own adapter and
    // layout manager to show anything.
    sendRecyclerView = rootView.findViewById(R.id.sendRecyclerView);
    receiveRecyclerView = rootView.findViewById(R.id.receiveRecyclerView);
    emptyView = rootView.findViewById(R.id.emptyView);
    nativeAdWebsharePlaceholder = rootView.findViewById(R.id.nativeAdWebsharePlaceholder);
    actionButton = rootView.findViewById(R.id.actionButton);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps LayoutInflater from attaching, so it returns the inflated root rather than the
    // parent and bind receives the LinearLayout. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_file_transfer, parent, false);
    // Manual attach: a null parent with attachToParent set to true fails here.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentFileTransferBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a LinearLayout, for example the root of a
    // different layout.
    return new FragmentFileTransferBinding((android.widget.LinearLayout) rootView);
  }
}
