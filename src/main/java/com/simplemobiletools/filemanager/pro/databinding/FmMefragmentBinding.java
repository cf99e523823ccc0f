/*
 * Connects the views of the fm_mefragment layout, whose root is a ScrollView, to typed public
 * fields so callers can reach each entry without their own lookups. Either inflate overload passes
 * the tree to bind, which searches for nineteen children by ID one after another. It calls the
 * private constructor only when every search has succeeded. No public field refers to the root;
 * only the private rootView, returned by getRoot, does. The first ID that cannot be found ends
 * binding with a NullPointerException that names it. A root of another type ends it with a
 * ClassCastException, but only after all the searches.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.filemanager.pro.ResourceIds;

public final class FmMefragmentBinding implements ViewBinding {
  /**
   * Typed as ScrollView; bind casts the given root to this type only at its last step.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backkIconMe;

  @NonNull
  public final LinearLayout event1;

  @NonNull
  public final LinearLayout event2;

  @NonNull
  public final LinearLayout event3;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout meAboutus;

  @NonNull
  public final RelativeLayout meAddfree;

  @NonNull
  public final LinearLayout meDownloader;

  @NonNull
  public final LinearLayout meFaq;

  @NonNull
  public final LinearLayout meFeedback;

  @NonNull
  public final LinearLayout meFilterduplicate;

  @NonNull
  public final LinearLayout meMoreApps;

  @NonNull
  public final ImageView mePremium;

  @NonNull
  public final LinearLayout meScandoc;

  @NonNull
  public final LinearLayout meTrash;

  @NonNull
  public final ImageView notes;

  @NonNull
  public final RelativeLayout notesActivity;

  @NonNull
  public final TextView textSortcut;

  @NonNull
  public final RelativeLayout transferFile;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private FmMefragmentBinding(@NonNull ScrollView rootView, @NonNull ImageView backkIconMe,
      @NonNull LinearLayout event1, @NonNull LinearLayout event2, @NonNull LinearLayout event3,
      @NonNull ImageView imageView, @NonNull LinearLayout meAboutus,
      @NonNull RelativeLayout meAddfree, @NonNull LinearLayout meDownloader,
      @NonNull LinearLayout meFaq, @NonNull LinearLayout meFeedback,
      @NonNull LinearLayout meFilterduplicate, @NonNull LinearLayout meMoreApps,
      @NonNull ImageView mePremium, @NonNull LinearLayout meScandoc, @NonNull LinearLayout meTrash,
      @NonNull ImageView notes, @NonNull RelativeLayout notesActivity,
      @NonNull TextView textSortcut, @NonNull RelativeLayout transferFile) {
    this.rootView = rootView;
    this.backkIconMe = backkIconMe;
    this.event1 = event1;
    this.event2 = event2;
    this.event3 = event3;
    this.imageView = imageView;
    this.meAboutus = meAboutus;
    this.meAddfree = meAddfree;
    this.meDownloader = meDownloader;
    this.meFaq = meFaq;
    this.meFeedback = meFeedback;
    this.meFilterduplicate = meFilterduplicate;
    this.meMoreApps = meMoreApps;
    this.mePremium = mePremium;
    this.meScandoc = meScandoc;
    this.meTrash = meTrash;
    this.notes = notes;
    this.notesActivity = notesActivity;
    this.textSortcut = textSortcut;
    this.transferFile = transferFile;
  }

  /**
   * Returns the ScrollView itself, not one of its children, as the top of the bound tree.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the root's layout attributes are then
   * not resolved against any container.
   */
  @NonNull
  public static FmMefragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmMefragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root, which bind needs;
    // attaching is done by hand below.
    View root = inflater.inflate(ResourceIds.layout.fm_mefragment, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, as long as all nineteen IDs below exist beneath it.
   */
  @NonNull
  public static FmMefragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the ID of the first view that was not found.
    int id;
    missingId: {
      // Searches start here and run in field order. The first absent view decides which ID is
      // reported, even if several are missing.
      id = ResourceIds.id.backk_icon_me;
      ImageView backkIconMe = ViewBindings.findChildViewById(rootView, id);
      if (backkIconMe == null) {
        break missingId;
      }

      id = ResourceIds.id.event_1;
      LinearLayout event1 = ViewBindings.findChildViewById(rootView, id);
      if (event1 == null) {
        break missingId;
      }

      id = ResourceIds.id.event_2;
      LinearLayout event2 = ViewBindings.findChildViewById(rootView, id);
      if (event2 == null) {
        break missingId;
      }

      id = ResourceIds.id.event_3;
      LinearLayout event3 = ViewBindings.findChildViewById(rootView, id);
      if (event3 == null) {
        break missingId;
      }

      id = ResourceIds.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.id.me_aboutus;
      LinearLayout meAboutus = ViewBindings.findChildViewById(rootView, id);
      if (meAboutus == null) {
        break missingId;
      }

      id = ResourceIds.id.me_addfree;
      RelativeLayout meAddfree = ViewBindings.findChildViewById(rootView, id);
      if (meAddfree == null) {
        break missingId;
      }

      id = ResourceIds.id.me_downloader;
      LinearLayout meDownloader = ViewBindings.findChildViewById(rootView, id);
      if (meDownloader == null) {
        break missingId;
      }

      id = ResourceIds.id.me_faq;
      LinearLayout meFaq = ViewBindings.findChildViewById(rootView, id);
      if (meFaq == null) {
        break missingId;
      }

      id = ResourceIds.id.me_feedback;
      LinearLayout meFeedback = ViewBindings.findChildViewById(rootView, id);
      if (meFeedback == null) {
        break missingId;
      }

      id = ResourceIds.id.me_filterduplicate;
      LinearLayout meFilterduplicate = ViewBindings.findChildViewById(rootView, id);
      if (meFilterduplicate == null) {
        break missingId;
      }

      id = ResourceIds.id.me_more_apps;
      LinearLayout meMoreApps = ViewBindings.findChildViewById(rootView, id);
      if (meMoreApps == null) {
        break missingId;
      }

      id = ResourceIds.id.me_premium;
      ImageView mePremium = ViewBindings.findChildViewById(rootView, id);
      if (mePremium == null) {
        break missingId;
      }

      id = ResourceIds.id.me_scandoc;
      LinearLayout meScandoc = ViewBindings.findChildViewById(rootView, id);
      if (meScandoc == null) {
        break missingId;
      }

      id = ResourceIds.id.me_trash;
      LinearLayout meTrash = ViewBindings.findChildViewById(rootView, id);
      if (meTrash == null) {
        break missingId;
      }

      id = ResourceIds.id.notes;
      ImageView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = ResourceIds.id.notesActivity;
      RelativeLayout notesActivity = ViewBindings.findChildViewById(rootView, id);
      if (notesActivity == null) {
        break missingId;
      }

      id = ResourceIds.id.text_sortcut;
      TextView textSortcut = ViewBindings.findChildViewById(rootView, id);
      if (textSortcut == null) {
        break missingId;
      }

      id = ResourceIds.id.transferFile;
      RelativeLayout transferFile = ViewBindings.findChildViewById(rootView, id);
      if (transferFile == null) {
        break missingId;
      }

      // All nineteen views were found. The cast to ScrollView comes last, so a root of the wrong
      // type fails only after every ID was present.
      return new FmMefragmentBinding((ScrollView) rootView, backkIconMe, event1, event2, event3,
          imageView, meAboutus, meAddfree, meDownloader, meFaq, meFeedback, meFilterduplicate,
          meMoreApps, mePremium, meScandoc, meTrash, notes, notesActivity, textSortcut,
          transferFile);
    }
    // id is left at the ID being searched when the block was left. For example, it holds me_faq if
    // the first eight views exist and me_faq does not. getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time means a layout that no longer matches these fields is noticed before
    // any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
