/*
 * Binds the add cloud storage screen, whose only named control is an add button, under a
 * ConstraintLayout root. inflate builds the layout and passes its root directly to the
 * constructor, with no separate bind method.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_cloud_storage_add layout: the add cloud storage screen. */
public final class FragmentCloudStorageAddBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final Button addButton;

  private FragmentCloudStorageAddBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    // This is the only lookup; if add_button is absent, addButton is null.
    addButton = rootView.findViewById(R.id.add_button);
  }

  @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

  @NonNull
  public static FragmentCloudStorageAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params; a true flag attaches the view and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_cloud_storage_add, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentCloudStorageAddBinding((ConstraintLayout) root);
  }
}
