package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.simplemobiletools.filemanager.pro.ResourceIds;

/** Views of the layout layout: the bottom bar of file actions, with its second row behind "more". */
public final class LayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View bottomMore, bottomSend, bottomMove, bottomRename, bottomCopyto, bottomCopyPath,
      bottomHide, bottomUnhide, bottomCompress, bottomDecompress, bottomOpenwith, bottomDelete, bottomDetails;
  @NonNull public final ImageView bottomMoreImg;
  @NonNull public final LinearLayout firstlayerBtmsheet;

  private LayoutBinding(LinearLayout root) {
    rootView = root;
    bottomMore = find(root, ResourceIds.id.bottom_more);
    bottomMoreImg = find(root, ResourceIds.id.bottom_more_img);
    firstlayerBtmsheet = find(root, ResourceIds.id.firstlayer_btmsheet);
    bottomSend = find(root, ResourceIds.id.bottom_send);
    bottomMove = find(root, ResourceIds.id.bottom_move);
    bottomRename = find(root, ResourceIds.id.bottom_rename);
    bottomCopyto = find(root, ResourceIds.id.bottom_copyto);
    bottomCopyPath = find(root, ResourceIds.id.bottom_copy_path);
    bottomHide = find(root, ResourceIds.id.bottom_hide);
    bottomUnhide = find(root, ResourceIds.id.bottom_unhide);
    bottomCompress = find(root, ResourceIds.id.bottom_compress);
    bottomDecompress = find(root, ResourceIds.id.bottom_decompress);
    bottomOpenwith = find(root, ResourceIds.id.bottom_openwith);
    bottomDelete = find(root, ResourceIds.id.bottom_delete);
    bottomDetails = find(root, ResourceIds.id.bottom_details);
  }

  // A missing view throws, naming its id.
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return v;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.layout, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static LayoutBinding bind(@NonNull View rootView) { return new LayoutBinding((LinearLayout) rootView); }
}
