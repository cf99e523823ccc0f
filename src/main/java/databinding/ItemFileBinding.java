/*
 * Binds the item_file layout to seven typed fields: two text views, the selection mark, and four
 * image views that include separate folder, document and audio icons. The references are found
 * once, in the constructor, so a row keeps the same view objects for as long as the binding lives.
 * New views come through inflate; views already inflated come through bind.
 */
package databinding;

import android.view.*;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the item_file layout: one file or folder row of the vault's file lists. */
public final class ItemFileBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView fileName;
  @NonNull public final TextView fileInfo;
  @NonNull public final ImageView fileThumbnail;
  @NonNull public final ImageView imgFolder;
  @NonNull public final ImageView imgDocuments;
  @NonNull public final ImageView imgAudio;
  @NonNull public final ImageView selectedIcon;

  private ItemFileBinding(@NonNull View rootView) {
    // The root must be a LinearLayout; any other type makes this cast throw.
    this.rootView = (LinearLayout) rootView;
    fileName = rootView.findViewById(R.id.file_name);
    fileInfo = rootView.findViewById(R.id.file_info);
    fileThumbnail = rootView.findViewById(R.id.file_thumbnail);
    imgFolder = rootView.findViewById(R.id.img_folder);
    imgDocuments = rootView.findViewById(R.id.img_documents);
    imgAudio = rootView.findViewById(R.id.img_audio);
    selectedIcon = rootView.findViewById(R.id.selected_icon);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  /**
   * A null parent is allowed only when attachToParent is false. Passing true with a null parent
   * fails at addView.
   */
  @NonNull public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemFileBinding bind(@NonNull View rootView) { return new ItemFileBinding(rootView); }
}
