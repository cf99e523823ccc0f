/*
 * Holds the views of the donut_storage card: an ArcProgress and four TextViews under a
 * LinearLayout root. There is no bind method, so inflate is the only way to create one. It
 * inflates the layout detached, adds the root to the parent only when asked, and constructs the
 * binding, whose constructor looks up all five views by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.commons.R;

/** Views of the donut storage card (layout donut_storage). */
public final class DonutStorageBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ArcProgress arcProgress;
    @NonNull public final TextView onlyInternal;
    @NonNull public final TextView textInternal;
    @NonNull public final TextView storageSize;
    @NonNull public final TextView clean;

    private DonutStorageBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        arcProgress = rootView.findViewById(R.id.arc_progress);
        onlyInternal = rootView.findViewById(R.id.only_internal);
        textInternal = rootView.findViewById(R.id.text_internal);
        storageSize = rootView.findViewById(R.id.storage_size);
        clean = rootView.findViewById(R.id.clean);
    }

    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    @NonNull public static DonutStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.donut_storage, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException before a binding exists.
        return new DonutStorageBinding((LinearLayout) root);
    }
}
