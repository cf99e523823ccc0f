/*
 * Binds the four views of the script_type_helper layout to typed fields so callers can reach them
 * without lookups. inflate builds the view tree, adds it to the parent only when asked, and then
 * hands the root to the constructor. The constructor resolves each field through find, which
 * throws instead of leaving a field null.
 */
package com.velvatra.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velvatra.videodownloader.ResourceIds;

/** View binding for one quality of a parsed video: its card, check mark, size and quality. */
public final class ScriptTypeHelperBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View cardScript;
  @NonNull public final ImageView checkSign;
  @NonNull public final TextView scriptSize;
  @NonNull public final TextView scriptP;

  /**
   * Fields are resolved in declaration order, and the first missing ID throws. A layout that lacks
   * any of these IDs can never produce a binding.
   */
  private ScriptTypeHelperBinding(@NonNull View rootView) {
    this.rootView = rootView;
    cardScript = find(rootView, ResourceIds.id.cardScript);
    checkSign = find(rootView, ResourceIds.id.check_sign);
    scriptSize = find(rootView, ResourceIds.id.scriptSize);
    scriptP = find(rootView, ResourceIds.id.scriptP);
  }

  /** Every view is required; a missing one throws with its resource name. */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScriptTypeHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. Attachment is decided on the
    // next line, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.script_type_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ScriptTypeHelperBinding(root);
  }
}
