/*
 * Binds the account info screen: two text inputs and a continue button inside a scrolling root.
 * The single inflate method builds fragment_cloud_storage_account and passes the root to the
 * constructor. There is no bind method, so a binding is only ever made over a freshly inflated
 * tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.core.widget.NestedScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the fragment_cloud_storage_account layout: the account info screen. */
public final class FragmentCloudStorageAccountBinding implements ViewBinding {
  @NonNull private final NestedScrollView rootView;
  @NonNull public final EditText nameInput;
  @NonNull public final EditText valueInput;
  @NonNull public final Button continueButton;

  /**
   * Each field is looked up once; values typed into the inputs stay in the EditText views and are
   * read from them.
   */
  private FragmentCloudStorageAccountBinding(NestedScrollView rootView) {
    this.rootView = rootView;
    nameInput = rootView.findViewById(R.id.name_input);
    valueInput = rootView.findViewById(R.id.value_input);
    continueButton = rootView.findViewById(R.id.continue_button);
  }

  @Override @NonNull public NestedScrollView getRoot() { return rootView; }

  @NonNull
  public static FragmentCloudStorageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true attaches on the next line and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cloud_storage_account, parent, false);
    if (attachToParent) parent.addView(root);
    // The layout's top view must be a NestedScrollView, or this cast throws.
    return new FragmentCloudStorageAccountBinding((NestedScrollView) root);
  }
}
