/*
 * Keeps direct references to the views of a folder tile, so callers set its icon, title, badge and
 * marks without repeated lookups. inflate builds the tile from its layout, adds it to a parent
 * only when asked, and hands the root to the private constructor, which finds each child by id
 * once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.commons.R;

/** Views of a shortcut folder tile (layout folder_item): icon, title, count badge, selection and delete marks. */
public final class FolderItemBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final ImageView icon, selectMark, deleteButton;
    @NonNull public final TextView title, badge;

    private FolderItemBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        icon = rootView.findViewById(R.id.icon);
        title = rootView.findViewById(R.id.title);
        badge = rootView.findViewById(R.id.badge);
        selectMark = rootView.findViewById(R.id.select_mark);
        deleteButton = rootView.findViewById(R.id.delete_button);
    }

    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull public static FolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching still lets parent supply layout params, and the binding
        // keeps the tile rather than the parent. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.folder_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new FolderItemBinding((FrameLayout) root);
    }
}
