/*
 * Binds the bottomsheet_filterduplicate layout: inflate creates the root LinearLayout and passes
 * it to bind. bind finds thirteen child views by id and hands them to the private constructor only
 * when all of them exist. They are eight TextViews, a FrameLayout, two LinearLayouts, a
 * RecyclerView and an ImageView, kept as final references for callers to fill and wire up; the
 * binding sets no content itself. A lookup that returns null stops bind at once, and the exception
 * names that id.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

/** Holds the views of the bottomsheet_filterduplicate layout. */
public final class BottomsheetFilterduplicateBinding implements ViewBinding {
  /**
   * This is the inflated top view, typed LinearLayout because bind casts the given root to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fdSheetBack;

  @NonNull
  public final TextView fdSheetTitle;

  @NonNull
  public final TextView fdSheetSub;

  @NonNull
  public final TextView fdSheetReset;

  @NonNull
  public final LinearLayout fdBestProtectedCard;

  @NonNull
  public final TextView fdKeepBest;

  @NonNull
  public final TextView fdSheetSel;

  @NonNull
  public final TextView fdSheetClear;

  /**
   * bind only finds this list, so setting an adapter and a layout manager falls to the code that
   * uses this binding.
   */
  @NonNull
  public final RecyclerView btmSheetFilterduplicateList;

  @NonNull
  public final TextView fdBarCount;

  @NonNull
  public final TextView fdBarFree;

  @NonNull
  public final LinearLayout fdCleanBtn;

  @NonNull
  public final ImageView fdCleanIcon;

  /**
   * The constructor is private, so every instance comes from bind, and only after each of the
   * thirteen lookups has returned non-null.
   */
  private BottomsheetFilterduplicateBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fdSheetBack, @NonNull TextView fdSheetTitle, @NonNull TextView fdSheetSub, @NonNull TextView fdSheetReset, @NonNull LinearLayout fdBestProtectedCard, @NonNull TextView fdKeepBest, @NonNull TextView fdSheetSel, @NonNull TextView fdSheetClear, @NonNull RecyclerView btmSheetFilterduplicateList, @NonNull TextView fdBarCount, @NonNull TextView fdBarFree, @NonNull LinearLayout fdCleanBtn, @NonNull ImageView fdCleanIcon) {
    this.rootView = rootView;
    this.fdSheetBack = fdSheetBack;
    this.fdSheetTitle = fdSheetTitle;
    this.fdSheetSub = fdSheetSub;
    this.fdSheetReset = fdSheetReset;
    this.fdBestProtectedCard = fdBestProtectedCard;
    this.fdKeepBest = fdKeepBest;
    this.fdSheetSel = fdSheetSel;
    this.fdSheetClear = fdSheetClear;
    this.btmSheetFilterduplicateList = btmSheetFilterduplicateList;
    this.fdBarCount = fdBarCount;
    this.fdBarFree = fdBarFree;
    this.fdCleanBtn = fdCleanBtn;
    this.fdCleanIcon = fdCleanIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFilterduplicateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFilterduplicateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The root is attached by hand because
    // inflate with attach set to true would return the parent, not the new root. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.bottomsheet_filterduplicate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFilterduplicateBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so the break out of the labelled block leaves it naming
    // the view that was not found. For example, if fd_sheet_back and fd_sheet_title exist but
    // fd_sheet_sub does not, the third lookup returns null. The other ten lookups are skipped, and
    // the message names fd_sheet_sub.
    int id;
    missingId: {
      id = ResourceIds.id.fd_sheet_back;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // A view with this id but another type makes the typed assignment throw ClassCastException.
      FrameLayout fdSheetBack = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetBack == null) break missingId;
      id = ResourceIds.id.fd_sheet_title;
      TextView fdSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetTitle == null) break missingId;
      id = ResourceIds.id.fd_sheet_sub;
      TextView fdSheetSub = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetSub == null) break missingId;
      id = ResourceIds.id.fd_sheet_reset;
      TextView fdSheetReset = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetReset == null) break missingId;
      id = ResourceIds.id.fd_best_protected_card;
      LinearLayout fdBestProtectedCard = ViewBindings.findChildViewById(rootView, id);
      if (fdBestProtectedCard == null) break missingId;
      id = ResourceIds.id.fd_keep_best;
      TextView fdKeepBest = ViewBindings.findChildViewById(rootView, id);
      if (fdKeepBest == null) break missingId;
      id = ResourceIds.id.fd_sheet_sel;
      TextView fdSheetSel = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetSel == null) break missingId;
      id = ResourceIds.id.fd_sheet_clear;
      TextView fdSheetClear = ViewBindings.findChildViewById(rootView, id);
      if (fdSheetClear == null) break missingId;
      id = ResourceIds.id.btm_sheet_filterduplicate_list;
      RecyclerView btmSheetFilterduplicateList = ViewBindings.findChildViewById(rootView, id);
      if (btmSheetFilterduplicateList == null) break missingId;
      id = ResourceIds.id.fd_bar_count;
      TextView fdBarCount = ViewBindings.findChildViewById(rootView, id);
      if (fdBarCount == null) break missingId;
      id = ResourceIds.id.fd_bar_free;
      TextView fdBarFree = ViewBindings.findChildViewById(rootView, id);
      if (fdBarFree == null) break missingId;
      id = ResourceIds.id.fd_clean_btn;
      LinearLayout fdCleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (fdCleanBtn == null) break missingId;
      id = ResourceIds.id.fd_clean_icon;
      ImageView fdCleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (fdCleanIcon == null) break missingId;
      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the root given to bind is not a LinearLayout.
      return new BottomsheetFilterduplicateBinding((LinearLayout) rootView, fdSheetBack, fdSheetTitle, fdSheetSub, fdSheetReset, fdBestProtectedCard, fdKeepBest, fdSheetSel, fdSheetClear, btmSheetFilterduplicateList, fdBarCount, fdBarFree, fdCleanBtn, fdCleanIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // with something like id/fd_sheet_sub. The exception propagates to whoever called bind or
    // inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
