/*
 * Maps layout resource ids and view tags to generated binding classes for two layouts,
 * activity_starter and fragment_permissions. A layout id is first turned into a small internal
 * constant. The root view's tag must then match that layout's expected tag string before its
 * binding is built. getLayoutId goes the other way, from tag to layout id, and collectDependencies
 * supplies the mapper for the base adapters library.
 */
package com.norvelin.legacy.pcc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvelin.legacy.pcc.databinding.ActivityStarterBindingImpl;
import com.norvelin.legacy.pcc.databinding.FragmentPermissionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSTARTER = 1;

  private static final int LAYOUT_FRAGMENTPERMISSIONS = 2;

  /**
   * Maps a layout resource id to LAYOUT_ACTIVITYSTARTER or LAYOUT_FRAGMENTPERMISSIONS;
   * SparseIntArray returns 0 for unknown ids, which is why the internal constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvelin.legacy.pcc.R.layout.activity_starter, LAYOUT_ACTIVITYSTARTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.norvelin.legacy.pcc.R.layout.fragment_permissions, LAYOUT_FRAGMENTPERMISSIONS);
  }

  /**
   * Returns null for a layout not in the lookup, and throws when a known layout's view has no tag.
   * It throws IllegalArgumentException when the tag differs; e.g. tag "layout/activity_starter_0"
   * for activity_starter builds ActivityStarterBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSTARTER: {
          if ("layout/activity_starter_0".equals(tag)) {
            return new ActivityStarterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_starter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONS: {
          if ("layout/fragment_permissions_0".equals(tag)) {
            return new FragmentPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permissions is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * After the tag check the switch has no cases, so this returns null for every input, including a
   * null or empty array.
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
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null or unknown tag, otherwise the layout resource id stored in
   * InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is known, giving "_all" to match BR._all; SparseArray.get returns null for any other
   * id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_starter_0", com.norvelin.legacy.pcc.R.layout.activity_starter);
      sKeys.put("layout/fragment_permissions_0", com.norvelin.legacy.pcc.R.layout.fragment_permissions);
    }
  }
}
