/*
 * Gives typed access to the fragment_split_dialog layout, rooted at a LinearLayout. It holds back
 * and hint buttons, an EditText for the split configuration, a split Button, two success texts and
 * a RecyclerView of the split files. The private constructor looks up each view once. Both inflate
 * overloads end in bind, which casts the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the scanner's split pattern screen: pages to split, result list. */
public final class FragmentSplitDialogBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final ImageView hintButton;
  /**
   * Typed as EditText, so callers read the entered configuration through getText without casting.
   * The layout must declare an EditText under this id, or the assignment throws.
   */
  @NonNull public final EditText splitConfigEditText;
  @NonNull public final Button splitButton;
  @NonNull public final TextView splitfilesSuccessText;
  @NonNull public final TextView successtext2;
  @NonNull public final RecyclerView splittedFilesRv;

  /**
   * Receives the LinearLayout already cast, so a wrong root type fails in bind before this runs.
   */
  private FragmentSplitDialogBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.back_button);
    hintButton = rootView.findViewById(R.id.hint_button);
    splitConfigEditText = rootView.findViewById(R.id.split_config_edit_text);
    splitButton = rootView.findViewById(R.id.split_button);
    splitfilesSuccessText = rootView.findViewById(R.id.splitfiles_success_text);
    successtext2 = rootView.findViewById(R.id.successtext2);
    splittedFilesRv = rootView.findViewById(R.id.splitted_files_rv);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static FragmentSplitDialogBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static FragmentSplitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root, not the parent. A true attachToParent needs a non-null
    // parent on the next line.
    View root = inflater.inflate(R.layout.fragment_split_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentSplitDialogBinding bind(@NonNull View rootView) { return new FragmentSplitDialogBinding((LinearLayout) rootView); }
}
