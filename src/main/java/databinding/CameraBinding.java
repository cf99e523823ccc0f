/*
 * Binds the scanner's capture screen. It holds a TextureView preview, a flash overlay, the shutter
 * and toggles, mode tabs, and a thumbnail strip with a count and a done action. inflate creates
 * the layout, attaches it when asked, and casts the root to FrameLayout before the constructor
 * resolves every view by id. There is no bind, so a binding can only come from inflating.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;

/** Views of the camera layout: the scanner's capture screen. */
public final class CameraBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  /**
   * A TextureView shows camera frames as an ordinary view. Its surface is usable only after the
   * view is attached and its SurfaceTexture becomes available.
   */
  @NonNull public final TextureView textureView;
  @NonNull public final FrameLayout previewHolder;
  @NonNull public final View flashOverlay;
  /**
   * Eight ImageViews share one declaration. Each is still assigned once in the constructor.
   */
  @NonNull public final ImageView backButton, toggleFlash, optionsButton, shutter, toggleCamera, pic1, pic2, pic3;
  @NonNull public final RecyclerView imagesRecycler;
  /**
   * The tab labels are TextViews, so no widget here tracks which mode is selected.
   */
  @NonNull public final TextView tabSingle, tabSingleSide, tabDouble, imagesCount, doneImages;
  @NonNull public final CardView cardPic1, cardPic2, cardPic3;

  private CameraBinding(FrameLayout root) {
    rootView = root;
    textureView = root.findViewById(R.id.texture_view);
    previewHolder = root.findViewById(R.id.preview_holder);
    flashOverlay = root.findViewById(R.id.flash_overlay);
    backButton = root.findViewById(R.id.back_button);
    toggleFlash = root.findViewById(R.id.toggle_flash);
    optionsButton = root.findViewById(R.id.options_button);
    shutter = root.findViewById(R.id.shutter);
    toggleCamera = root.findViewById(R.id.toggle_camera);
    pic1 = root.findViewById(R.id.pic1);
    pic2 = root.findViewById(R.id.pic2);
    pic3 = root.findViewById(R.id.pic3);
    imagesRecycler = root.findViewById(R.id.images_recycler);
    tabSingle = root.findViewById(R.id.tab_single);
    tabSingleSide = root.findViewById(R.id.tab_single_side);
    tabDouble = root.findViewById(R.id.tab_double);
    imagesCount = root.findViewById(R.id.images_count);
    doneImages = root.findViewById(R.id.done_images);
    cardPic1 = root.findViewById(R.id.card_pic1);
    cardPic2 = root.findViewById(R.id.card_pic2);
    cardPic3 = root.findViewById(R.id.card_pic3);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera, parent, false);
    if (attachToParent) parent.addView(root);
    // The root must be a FrameLayout, or the cast throws.
    return new CameraBinding((FrameLayout) root);
  }
}
