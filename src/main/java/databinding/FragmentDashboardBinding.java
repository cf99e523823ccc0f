/*
 * Binds the scanner home layout to fields: toolbar icons and a progress bar, a row of text
 * shortcuts for scanning and PDF tools, an offer frame with its card and image, recent-file
 * labels, two DocsView lists and a bottom frame. bind wraps a LinearLayout root through the
 * constructor, which resolves every id once, and both inflate overloads build the layout and then
 * call bind. No view is configured here, so visibility, click handlers and list contents are all
 * set by callers.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import filemanager.files.fileexplorer.android.folder.R;
import com.torvefen.docskanner.ui.views.docs.DocsView;
import androidx.appcompat.widget.SwitchCompat;
/** Views of the scanner's home (layout q). */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Every lookup in the constructor searches below this root, and getRoot returns it.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView closeBtn;
  /**
   * tvSize holds an ImageView, so it takes image calls rather than setText.
   */
  @NonNull public final ImageView tvSize;
  @NonNull public final TextView tvRecent;
  @NonNull public final ProgressBar toolbarPb;
  @NonNull public final ImageView sortItem;
  @NonNull public final ImageView premiumiconScandoc;
  @NonNull public final LinearLayout topScandoc;
  /**
   * The scan and tool shortcuts from here through textRecognizerDoc are plain TextViews; the
   * binding attaches no click handlers, so each one acts only once a caller wires it.
   */
  @NonNull public final TextView scanBtn;
  @NonNull public final TextView openCameraScanDoc;
  @NonNull public final TextView addImageScandoc;
  @NonNull public final TextView imgtopdfDoc;
  @NonNull public final TextView editDoc;
  @NonNull public final TextView compressDoc;
  @NonNull public final TextView mergeDoc;
  @NonNull public final TextView protectDoc;
  @NonNull public final TextView splitDoc;
  @NonNull public final TextView trashDoc;
  @NonNull public final TextView myfilesDoc;
  @NonNull public final TextView textRecognizerDoc;
  /**
   * The offer is split over three views, an outer frame, a card frame and an image, each found
   * under its own id, so showing or hiding the offer depends on which of them a caller changes.
   */
  @NonNull public final FrameLayout ltoOffer;
  @NonNull public final FrameLayout ltoOfferCard;
  @NonNull public final ImageView ltoOfferImage;
  @NonNull public final TextView tvSelectFileMsg;
  @NonNull public final TextView tvRecentFiles;
  /**
   * docsView and docsViewEdit are separate views under separate ids, and each one has to be filled
   * on its own.
   */
  @NonNull public final DocsView docsView;
  @NonNull public final DocsView docsViewEdit;
  @NonNull public final FrameLayout cardBottom;

  /**
   * The lookups run top to bottom in one pass. An absent id leaves its field null, and a view of
   * another class at that id throws ClassCastException on assignment.
   */
  private FragmentDashboardBinding(LinearLayout rootView) {
    this.rootView = rootView;
    closeBtn = rootView.findViewById(R.id.close_btn);
    tvSize = rootView.findViewById(R.id.tv_size);
    tvRecent = rootView.findViewById(R.id.tv_recent);
    toolbarPb = rootView.findViewById(R.id.toolbar_pb);
    sortItem = rootView.findViewById(R.id.sort_item);
    premiumiconScandoc = rootView.findViewById(R.id.premiumicon_scandoc);
    topScandoc = rootView.findViewById(R.id.top_scandoc);
    scanBtn = rootView.findViewById(R.id.scan_btn);
    openCameraScanDoc = rootView.findViewById(R.id.open_camera_scan_doc);
    addImageScandoc = rootView.findViewById(R.id.add_image_scandoc);
    imgtopdfDoc = rootView.findViewById(R.id.imgtopdf_doc);
    editDoc = rootView.findViewById(R.id.edit_doc);
    compressDoc = rootView.findViewById(R.id.compress_doc);
    mergeDoc = rootView.findViewById(R.id.merge_doc);
    protectDoc = rootView.findViewById(R.id.protect_doc);
    splitDoc = rootView.findViewById(R.id.split_doc);
    trashDoc = rootView.findViewById(R.id.trash_doc);
    myfilesDoc = rootView.findViewById(R.id.myfiles_doc);
    textRecognizerDoc = rootView.findViewById(R.id.text_recognizer_doc);
    ltoOffer = rootView.findViewById(R.id.lto_offer);
    ltoOfferCard = rootView.findViewById(R.id.lto_offer_card);
    ltoOfferImage = rootView.findViewById(R.id.lto_offer_image);
    tvSelectFileMsg = rootView.findViewById(R.id.tv_select_file_msg);
    tvRecentFiles = rootView.findViewById(R.id.tv_recent_files);
    docsView = rootView.findViewById(R.id.docs_view);
    docsViewEdit = rootView.findViewById(R.id.docs_view_edit);
    cardBottom = rootView.findViewById(R.id.card_bottom);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View view) { return new FragmentDashboardBinding((LinearLayout) view); }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-based layout params on the root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }
}
