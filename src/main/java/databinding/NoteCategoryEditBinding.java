/*
 * Gives typed access to the activity_note_category_edit layout, holding the root LinearLayout, two
 * plain views and a RecyclerView found once by id. inflate creates the hierarchy and passes it to
 * bind, which casts the root and builds the binding. Resource ids come from the imported R class.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrera.notelib.R;

/** Binding for the category editor: back, add and the list of categories. */
public final class NoteCategoryEditBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View backButton;
  @NonNull public final View addCategory;
  @NonNull public final RecyclerView recyclerView;

  private NoteCategoryEditBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The field name backButton differs from its id, category_back. Searches in layout files must
    // use the id.
    backButton = rootView.findViewById(R.id.category_back);
    addCategory = rootView.findViewById(R.id.add_category);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteCategoryEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteCategoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_note_category_edit, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static NoteCategoryEditBinding bind(@NonNull View rootView) {
    return new NoteCategoryEditBinding((LinearLayout) rootView);
  }
}
