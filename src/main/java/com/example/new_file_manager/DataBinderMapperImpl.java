/*
 * A top-level data binding mapper that binds no layouts itself: both getDataBinder overloads
 * return null after an optional tag check. Other mappers are supplied through the fourteen entries
 * of collectDependencies. Binding variable ids 0 to 3 map to names for convertBrIdToString.
 */
package com.example.new_file_manager;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * No entries are added here, so get returns 0 for every layout and the tag checks below never
   * throw.
   */
  public static final SparseIntArray layoutTagFlags = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutTagFlags.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    // Always null, because this mapper holds no bindings of its own.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if (layoutTagFlags.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }

    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the fourteen mappers added below, and the list keeps the order they are
    // added in.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new androidx.media3.ui.DataBinderMapperImpl());
    result.add(new com.zenrera.notelib.DataBinderMapperImpl());
    result.add(new com.beldarex.hiderx.DataBinderMapperImpl());
    result.add(new com.example.base.DataBinderMapperImpl());
    result.add(new com.example.common_player.DataBinderMapperImpl());
    result.add(new com.example.resources.DataBinderMapperImpl());
    result.add(new com.velvatra.videodownloader.DataBinderMapperImpl());
    result.add(new com.malmstein.fenster.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.music.appupdate.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    result.add(new com.simplemobiletools.commons.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an unknown id; for example 2 gives playList_viewModel and 9
    // gives null.
    String tmpVal = BrIdNames.brIdNames.get(localId);
    return tmpVal;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is consulted.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // An unknown tag maps to 0; since layoutIds gets no entries here, every tag gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  public abstract static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  public abstract static class BrIdNames {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(4);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "bookmarkViewModel");
      brIdNames.put(2, "playList_viewModel");
      brIdNames.put(3, "viewModel");
    }
  }
}
