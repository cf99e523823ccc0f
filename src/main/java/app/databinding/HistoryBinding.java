/*
 * Inflates the history layout and holds typed references to its received list, empty-state layout,
 * loading bar and header text. Every path ends in bind, which casts the root to FrameLayout. The
 * constructor sets each field with findViewById, so an id absent from the layout leaves that field
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout history. */
public final class HistoryBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView receivedList;
  @NonNull public final android.widget.LinearLayout emptyHistory;
  @NonNull public final android.widget.ProgressBar loadingView;
  @NonNull public final android.widget.TextView headerText;

  /**
   * The lookups search the whole tree under the root, so these ids need not be direct children.
   */
  private HistoryBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    receivedList = rootView.findViewById(R.id.receivedList);
    emptyHistory = rootView.findViewById(R.id.emptyHistory);
    loadingView = rootView.findViewById(R.id.loadingView);
    headerText = rootView.findViewById(R.id.headerText);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives a detached root that the caller must place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    return new HistoryBinding((android.widget.FrameLayout) rootView);
  }
}
