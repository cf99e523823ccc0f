/*
 * Holds typed references to the views of the main layout, each found once by id when an instance
 * is made. Every path to an instance ends in bind, which casts the root to a LinearLayout and
 * passes it to the private constructor. The two inflate overloads first build the tree from
 * R.layout.main. The nested send bar gets its own SendBarBinding, so its views are reached through
 * sendBar's fields.
 */
package Pa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import shareit.sharekar.midrop.easyshare.copydata.R;

/** Binding for layout main. */
public final class MainBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView backButton;
  @NonNull public final android.widget.ImageView searchToggleButton;
  @NonNull public final android.widget.ImageView closeSearchButton;
  @NonNull public final android.widget.LinearLayout filterAnchor;
  @NonNull public final android.widget.ImageView filterButton;
  @NonNull public final android.view.View filterDot;
  @NonNull public final android.widget.LinearLayout searchBar;
  @NonNull public final android.widget.EditText searchInput;
  @NonNull public final android.widget.TextView sortLabel;
  @NonNull public final android.widget.HorizontalScrollView tabScrollView;
  @NonNull public final android.widget.LinearLayout tabStrip;
  @NonNull public final android.widget.TextView toolbarCount;
  /**
   * Built by SendBarBinding.bind, which casts the view with id sendBar to a FrameLayout.
   */
  @NonNull public final SendBarBinding sendBar;

  /**
   * findViewById searches the whole tree under the root and returns the first match, so each id
   * must be unique in the layout for a field to get the intended view.
   */
  private MainBinding(@NonNull android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    searchToggleButton = rootView.findViewById(R.id.searchToggleButton);
    closeSearchButton = rootView.findViewById(R.id.closeSearchButton);
    filterAnchor = rootView.findViewById(R.id.filterAnchor);
    filterButton = rootView.findViewById(R.id.filterButton);
    filterDot = rootView.findViewById(R.id.filterDot);
    searchBar = rootView.findViewById(R.id.searchBar);
    searchInput = rootView.findViewById(R.id.searchInput);
    sortLabel = rootView.findViewById(R.id.sortLabel);
    tabScrollView = rootView.findViewById(R.id.tabScrollView);
    tabStrip = rootView.findViewById(R.id.tabStrip);
    toolbarCount = rootView.findViewById(R.id.toolbarCount);
    // If the view with id sendBar is not a FrameLayout, the cast inside SendBarBinding.bind throws
    // and no MainBinding is made.
    sendBar = SendBarBinding.bind(rootView.findViewById(R.id.sendBar));
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from one and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater takes layout parameters from it without
    // attaching; attaching happens on the next line, only on request.
    View root = inflater.inflate(R.layout.main, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a LinearLayout.
    return new MainBinding((android.widget.LinearLayout) rootView);
  }
}
