/*
 * Finds the eleven child views of the item_video layout once and keeps them in public final fields
 * next to the root FrameLayout. The fields cover a thumbnail image, a details view, four text
 * views for name, size, folder name and item count, a type badge, and two pairs of selection
 * views. New hierarchies come from inflate and existing ones are adopted through bind; both routes
 * end in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Binding for a cell of the vault's media grids: thumbnail, folder or file details, video badge and selection marks. */
public final class ItemVideoBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ImageView image;
  @NonNull public final View rlDetails;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvSize;
  @NonNull public final TextView tvFolderName;
  @NonNull public final TextView tvItemCount;
  @NonNull public final ImageView typeBadge;
  @NonNull public final View selectionLayer;
  @NonNull public final ImageView imgSelected;
  @NonNull public final View selectionOverlay;
  @NonNull public final ImageView checkIcon;

  private ItemVideoBinding(@NonNull View rootView) {
    // The root must be a FrameLayout, or this cast throws before any lookup.
    this.rootView = (FrameLayout) rootView;
    this.image = rootView.findViewById(R.id.image);
    this.rlDetails = rootView.findViewById(R.id.rl_details);
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvSize = rootView.findViewById(R.id.tv_size);
    this.tvFolderName = rootView.findViewById(R.id.tv_folder_name);
    this.tvItemCount = rootView.findViewById(R.id.tv_item_count);
    this.typeBadge = rootView.findViewById(R.id.type_badge);
    // selectionLayer with imgSelected, and selectionOverlay with checkIcon, are separate views.
    // The binding only finds them and does not decide which pair is shown.
    this.selectionLayer = rootView.findViewById(R.id.selection_layer);
    this.imgSelected = rootView.findViewById(R.id.img_selected);
    this.selectionOverlay = rootView.findViewById(R.id.selection_overlay);
    this.checkIcon = rootView.findViewById(R.id.check_icon);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ItemVideoBinding bind(@NonNull View rootView) { return new ItemVideoBinding(rootView); }
}
