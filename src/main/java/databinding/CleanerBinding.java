/*
 * Holds typed references to the views of the cleaner layout so screen code can reach them without
 * repeated lookups. A binding comes from inflate, which builds the view tree and hands it to bind,
 * or from bind alone on a tree that already exists. bind wraps the tree in the private
 * constructor, which resolves every field once with findViewById against the root. The binding
 * keeps no other state, so two bindings over the same root reach the same view objects.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.cleanmaster.R;

/** Binding for the clean-up result: cleaned size, the cleaned items, and where to go next (t, h and c are the code's own names). */
public final class CleanerBinding implements ViewBinding {
  /**
   * getRoot returns this view, and every lookup in the constructor searches below it.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final View backButton;
  @NonNull public final View summaryLayout;
  @NonNull public final TextView junkSize;
  @NonNull public final View viewDuplicates;
  @NonNull public final TextView duplicateCount;
  @NonNull public final TextView duplicateLabel;
  @NonNull public final View actionLayout;
  @NonNull public final View filterDuplicates;
  @NonNull public final View oldScreenshots;
  @NonNull public final View openFileManager;
  @NonNull public final View doneButton;
  @NonNull public final View listLayout;
  @NonNull public final View closeList;
  @NonNull public final RecyclerView duplicateList;
  @NonNull public final View t;
  @NonNull public final View h;
  @NonNull public final View c;

  /**
   * Each findViewById searches the root and its descendants and returns the first view with that
   * id, or null if no view has it. The declared field types must match the real view classes, or
   * the assignment to a TextView or RecyclerView field throws ClassCastException.
   */
  private CleanerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.cleaner_back);
    summaryLayout = rootView.findViewById(R.id.cleaner_summary);
    junkSize = rootView.findViewById(R.id.cleaner_junk_size);
    viewDuplicates = rootView.findViewById(R.id.cleaner_view_items);
    duplicateCount = rootView.findViewById(R.id.cleaner_item_count);
    duplicateLabel = rootView.findViewById(R.id.cleaner_item_label);
    actionLayout = rootView.findViewById(R.id.cleaner_actions);
    filterDuplicates = rootView.findViewById(R.id.cleaner_filter_duplicates);
    oldScreenshots = rootView.findViewById(R.id.cleaner_old_screenshots);
    openFileManager = rootView.findViewById(R.id.cleaner_open_file_manager);
    doneButton = rootView.findViewById(R.id.cleaner_done);
    listLayout = rootView.findViewById(R.id.cleaner_list_layout);
    closeList = rootView.findViewById(R.id.cleaner_close_list);
    duplicateList = rootView.findViewById(R.id.cleaner_item_list);
    t = rootView.findViewById(R.id.t);
    h = rootView.findViewById(R.id.h);
    c = rootView.findViewById(R.id.c);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and callers
    // must add it somewhere themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent while
    // leaving the view detached. The next line attaches it only on request, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.cleaner, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static CleanerBinding bind(@NonNull View rootView) {
    // The cast requires the top view of the cleaner layout to be a FrameLayout; any other root
    // type throws ClassCastException here.
    return new CleanerBinding((FrameLayout) rootView);
  }
}
