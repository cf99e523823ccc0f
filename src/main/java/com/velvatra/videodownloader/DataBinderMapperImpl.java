/*
 * Maps layout resource ids to generated data-binding classes for eight layouts of this module, and
 * lists the mappers of linked libraries. A layout id is first turned into a local code from 1 to 8
 * through a sparse lookup. The root view's tag must then equal the matching "layout/<name>_0"
 * string before a binding is built. Two static nested tables translate binding-variable ids to
 * names and tag strings back to layout ids.
 */
package com.velvatra.videodownloader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvatra.videodownloader.databinding.HistoryViewAllFragmentBindingImpl;
import com.velvatra.videodownloader.databinding.HowToDownloadForButtonBindingImpl;
import com.velvatra.videodownloader.databinding.ScriptTypeHelperBindingImpl;
import com.velvatra.videodownloader.databinding.SearchEnegineDialogBindingImpl;
import com.velvatra.videodownloader.databinding.SearchEngineItemBindingImpl;
import com.velvatra.videodownloader.databinding.SearchSuggestionListItemForRecyclerviewBindingImpl;
import com.velvatra.videodownloader.databinding.TwitterBtmsheetBindingImpl;
import com.velvatra.videodownloader.databinding.ViewModelItemApiBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_HISTORYVIEWALLFRAGMENT = 1;

  private static final int LAYOUT_HOWTODOWNLOADFORBUTTON = 2;

  private static final int LAYOUT_SCRIPTTYPEHELPER = 3;

  private static final int LAYOUT_SEARCHENEGINEDIALOG = 4;

  private static final int LAYOUT_SEARCHENGINEITEM = 5;

  private static final int LAYOUT_SEARCHSUGGESTIONLISTITEMFORRECYCLERVIEW = 6;

  private static final int LAYOUT_TWITTERBTMSHEET = 7;

  private static final int LAYOUT_VIEWMODELITEMAPI = 8;

  /**
   * Keys are R.layout ids and values are the LAYOUT_ codes above. Capacity 8 matches the eight
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Each layout appears in three places that must agree: an entry here, a case in getDataBinder
    // and a tag key in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvatra.videodownloader.R.layout.history_view_all_fragment, LAYOUT_HISTORYVIEWALLFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.velvatra.videodownloader.R.layout.how_to_download_for_button, LAYOUT_HOWTODOWNLOADFORBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.script_type_helper, LAYOUT_SCRIPTTYPEHELPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_enegine_dialog, LAYOUT_SEARCHENEGINEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_engine_item, LAYOUT_SEARCHENGINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_suggestion_list_item_for_recyclerview, LAYOUT_SEARCHSUGGESTIONLISTITEMFORRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.twitter_btmsheet, LAYOUT_TWITTERBTMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_model_item_api, LAYOUT_VIEWMODELITEMAPI);
  }

  /**
   * Builds the binding for a single-root layout. Example: R.layout.twitter_btmsheet looks up code
   * 7, and a root tagged "layout/twitter_btmsheet_0" yields a TwitterBtmsheetBindingImpl. A layout
   * id missing from the table gives 0, and the method returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and a null tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HISTORYVIEWALLFRAGMENT: {
          // equals is called on the literal, so a tag that is not a String just fails the match
          // and falls through to the IllegalArgumentException.
          if ("layout/history_view_all_fragment_0".equals(tag)) {
            return new HistoryViewAllFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_view_all_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOWTODOWNLOADFORBUTTON: {
          if ("layout/how_to_download_for_button_0".equals(tag)) {
            return new HowToDownloadForButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for how_to_download_for_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SCRIPTTYPEHELPER: {
          if ("layout/script_type_helper_0".equals(tag)) {
            return new ScriptTypeHelperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for script_type_helper is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHENEGINEDIALOG: {
          if ("layout/search_enegine_dialog_0".equals(tag)) {
            return new SearchEnegineDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_enegine_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHENGINEITEM: {
          if ("layout/search_engine_item_0".equals(tag)) {
            return new SearchEngineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_engine_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSUGGESTIONLISTITEMFORRECYCLERVIEW: {
          if ("layout/search_suggestion_list_item_for_recyclerview_0".equals(tag)) {
            return new SearchSuggestionListItemForRecyclerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestion_list_item_for_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_TWITTERBTMSHEET: {
          if ("layout/twitter_btmsheet_0".equals(tag)) {
            return new TwitterBtmsheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for twitter_btmsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMODELITEMAPI: {
          if ("layout/view_model_item_api_0".equals(tag)) {
            return new ViewModelItemApiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_model_item_api is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layouts, since every known code either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null. For a known layout only the tag of
   * views[0] is checked, and no case builds a binding here, so every path that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 equals the number of library mappers added below, and the returned list keeps
    // the order they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new androidx.media3.ui.DataBinderMapperImpl());
    result.add(new com.zenrera.notelib.DataBinderMapperImpl());
    result.add(new com.example.base.DataBinderMapperImpl());
    result.add(new com.example.common_player.DataBinderMapperImpl());
    result.add(new com.example.resources.DataBinderMapperImpl());
    result.add(new com.malmstein.fenster.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0 to 3, so unknown ids come back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unknown tag, otherwise the R.layout id. For example,
    // "layout/search_engine_item_0" gives R.layout.search_engine_item.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Static table from binding-variable ids to their names, where id 0 maps to "_all".
   */
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bookmarkViewModel");
      sKeys.put(2, "playList_viewModel");
      sKeys.put(3, "viewModel");
    }

    private InnerBrLookup() {}
  }

  /**
   * Each key is exactly the tag string that getDataBinder compares against, mapped to the R.layout
   * id that the same layout has in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/history_view_all_fragment_0", R.layout.history_view_all_fragment);
      sKeys.put("layout/how_to_download_for_button_0", R.layout.how_to_download_for_button);
      sKeys.put("layout/script_type_helper_0", R.layout.script_type_helper);
      sKeys.put("layout/search_enegine_dialog_0", R.layout.search_enegine_dialog);
      sKeys.put("layout/search_engine_item_0", R.layout.search_engine_item);
      sKeys.put("layout/search_suggestion_list_item_for_recyclerview_0", R.layout.search_suggestion_list_item_for_recyclerview);
      sKeys.put("layout/twitter_btmsheet_0", R.layout.twitter_btmsheet);
      sKeys.put("layout/view_model_item_api_0", R.layout.view_model_item_api);
    }

    private InnerLayoutIdLookup() {}
  }
}
