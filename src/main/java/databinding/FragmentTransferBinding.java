/*
 * Gives typed access to the fragment_transfer layout, rooted at a LinearLayout. It is split into a
 * progress panel (status, percent, bar, remaining and detail texts), a cancel control made of a
 * frame, a text container and a thumb, and a result panel (icon, texts, failed counts and notice,
 * done and action buttons), plus a file list. All fields are looked up once in the private
 * constructor. There is only the three-argument inflate and bind, so callers always state the
 * parent and the attach flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout fragment_transfer. */
public final class FragmentTransferBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView backButton;
  @NonNull public final android.widget.TextView titleText;
  @NonNull public final android.widget.TextView deviceLabel;
  @NonNull public final android.widget.TextView deviceNameText;
  @NonNull public final android.widget.LinearLayout progressPanel;
  @NonNull public final android.widget.TextView statusText;
  @NonNull public final android.widget.TextView percentText;
  @NonNull public final android.widget.ProgressBar progressBar;
  @NonNull public final android.widget.TextView remainingText;
  @NonNull public final android.widget.TextView detailText;
  @NonNull public final android.widget.FrameLayout cancelTransfer;
  @NonNull public final android.widget.LinearLayout cancelTextContainer;
  @NonNull public final android.widget.ImageView cancelThumb;
  @NonNull public final android.widget.LinearLayout resultPanel;
  @NonNull public final android.widget.ImageView resultIcon;
  @NonNull public final android.widget.TextView resultText;
  @NonNull public final android.widget.TextView resultDeviceText;
  @NonNull public final android.widget.TextView resultHintText;
  @NonNull public final android.widget.TextView failedCountText;
  @NonNull public final android.widget.TextView failedCountLabel;
  @NonNull public final android.widget.TextView failedNotice;
  @NonNull public final android.widget.TextView doneButton;
  @NonNull public final android.widget.TextView actionButton;
  @NonNull public final androidx.recyclerview.widget.RecyclerView fileList;

  /**
   * findViewById returns null for ids missing from the tree, so all twenty-four ids must exist in
   * the layout for the NonNull fields to hold.
   */
  private FragmentTransferBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    titleText = rootView.findViewById(R.id.titleText);
    deviceLabel = rootView.findViewById(R.id.deviceLabel);
    deviceNameText = rootView.findViewById(R.id.deviceNameText);
    // The field type is LinearLayout, so the generic findViewById casts on assignment. A
    // progressPanel of another view type in the layout would throw ClassCastException here.
    progressPanel = rootView.findViewById(R.id.progressPanel);
    statusText = rootView.findViewById(R.id.statusText);
    percentText = rootView.findViewById(R.id.percentText);
    progressBar = rootView.findViewById(R.id.progressBar);
    remainingText = rootView.findViewById(R.id.remainingText);
    detailText = rootView.findViewById(R.id.detailText);
    // cancelTransfer is typed as a FrameLayout, while its container and thumb are looked up as
    // separate fields, so callers can reach each part directly.
    cancelTransfer = rootView.findViewById(R.id.cancelTransfer);
    cancelTextContainer = rootView.findViewById(R.id.cancelTextContainer);
    cancelThumb = rootView.findViewById(R.id.cancelThumb);
    // resultPanel is also a LinearLayout field with the same checked cast as progressPanel. The
    // layout must keep both as LinearLayouts.
    resultPanel = rootView.findViewById(R.id.resultPanel);
    resultIcon = rootView.findViewById(R.id.resultIcon);
    resultText = rootView.findViewById(R.id.resultText);
    resultDeviceText = rootView.findViewById(R.id.resultDeviceText);
    resultHintText = rootView.findViewById(R.id.resultHintText);
    failedCountText = rootView.findViewById(R.id.failedCountText);
    failedCountLabel = rootView.findViewById(R.id.failedCountLabel);
    failedNotice = rootView.findViewById(R.id.failedNotice);
    doneButton = rootView.findViewById(R.id.doneButton);
    actionButton = rootView.findViewById(R.id.actionButton);
    fileList = rootView.findViewById(R.id.fileList);
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the new root rather than the parent, so bind can cast it. The
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_transfer, parent, false);
    // Manual attach: a null parent with attachToParent true fails here.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentTransferBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a LinearLayout.
    return new FragmentTransferBinding((android.widget.LinearLayout) rootView);
  }
}
