/*
 * Gives the storage card's code typed access to its background, progress bar, texts and clean
 * button. inflate creates the card from its layout, attaches it to parent only when asked, and
 * passes the root to the constructor. The constructor resolves every child once, so later updates
 * of the percent, status or storage text need no lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.commons.R;

/** Views of the linear storage card (layout linear_storage). */
public final class LinearStorageBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final View bg;
    @NonNull public final LinearLayout main;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvStatus;
    @NonNull public final TextView tvPercent;
    @NonNull public final TextView tvStorageInfo;
    @NonNull public final TextView btnClean;

    /**
     * Each lookup searches under the root, so the layout must contain all eight ids. A missing id
     * leaves its field null despite the NonNull mark.
     */
    private LinearStorageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        bg = rootView.findViewById(R.id.bg);
        main = rootView.findViewById(R.id.main);
        progressBar = rootView.findViewById(R.id.progress_bar);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvStatus = rootView.findViewById(R.id.tv_status);
        tvPercent = rootView.findViewById(R.id.tv_percent);
        tvStorageInfo = rootView.findViewById(R.id.tv_storage_info);
        btnClean = rootView.findViewById(R.id.btn_clean);
    }

    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull public static LinearStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.linear_storage, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast requires the layout's root to be a FrameLayout; any other root type fails here
        // with a ClassCastException.
        return new LinearStorageBinding((FrameLayout) root);
    }
}
