/*
 * Binds a folder chooser: a RecyclerView for the folders and a close image. The binding holds only
 * the views, so rows appear only after callers give rvFolders an adapter. inflate produces
 * dialog_folder_chooser and calls bind, which passes the root to the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for the vault's folder chooser sheet: the folder list and its close button. */
public final class DialogFolderChooserBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rvFolders;
  @NonNull public final ImageView btnClose;

  /**
   * The root is cast to LinearLayout before the two lookups; an absent id leaves its field null.
   */
  private DialogFolderChooserBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.rvFolders = rootView.findViewById(R.id.rv_folders);
    this.btnClose = rootView.findViewById(R.id.btn_close);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static DialogFolderChooserBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static DialogFolderChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToParent true adds the view on the next
    // line and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_folder_chooser, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, with a LinearLayout root and the rv_folders and btn_close
   * ids.
   */
  @NonNull public static DialogFolderChooserBinding bind(@NonNull View rootView) { return new DialogFolderChooserBinding(rootView); }
}
