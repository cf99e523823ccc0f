/*
 * Binds the four text entries of a create menu sheet (cancel, new folder, new file and upload) so
 * callers can set click handlers on fields. Only the three-argument inflate exists. It builds the
 * layout and passes its LinearLayout root straight to the constructor, with no bind step.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the create_menu_bottom_sheet layout: the cloud create menu. */
public final class CreateMenuBottomSheetBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView cancel;
  @NonNull public final TextView newFolder;
  @NonNull public final TextView newFile;
  @NonNull public final TextView upload;

  /**
   * Each lookup runs once against the root passed in; an id absent from create_menu_bottom_sheet
   * leaves its field null.
   */
  private CreateMenuBottomSheetBinding(LinearLayout rootView) {
    this.rootView = rootView;
    cancel = rootView.findViewById(R.id.cancel);
    newFolder = rootView.findViewById(R.id.new_folder);
    newFile = rootView.findViewById(R.id.new_file);
    upload = rootView.findViewById(R.id.upload);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static CreateMenuBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; with attachToParent true the next line adds the
    // view, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.create_menu_bottom_sheet, parent, false);
    if (attachToParent) parent.addView(root);
    return new CreateMenuBottomSheetBinding((LinearLayout) root);
  }
}
