package com.elvodex.middlemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodex.middlemodule.databinding.LayoutH5CameraBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pp.binding.LayoutPermissionPrivacyDialogDataBindImpl;

/**
 * Maps the middle module's two binding layouts to their binding classes. As in the credit module's
 * mapper, the LAYOUT_ constant, its INTERNAL_LAYOUT_ID_LOOKUP entry, the switch case and the tag in
 * InnerLayoutIdLookup must agree for each layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1: 0 is the miss value of INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static final int LAYOUT_LAYOUTH5CAMERA = 1;

  private static final int LAYOUT_LAYOUTPERMISSIONPRIVACYDIALOG = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_h5_camera, LAYOUT_LAYOUTH5CAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_permission_privacy_dialog, LAYOUT_LAYOUTPERMISSIONPRIVACYDIALOG);
  }

  /**
   * Returns null for layouts this mapper does not own. For owned layouts it returns a binding, or
   * throws if the root view has no tag or the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTH5CAMERA: {
          if ("layout/layout_h5_camera_0".equals(tag)) {
            return new LayoutH5CameraBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_h5_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPERMISSIONPRIVACYDIALOG: {
          if ("layout/layout_permission_privacy_dialog_0".equals(tag)) {
            return new LayoutPermissionPrivacyDialogDataBindImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_permission_privacy_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root lookup. Neither layout has several roots, so this only checks the first root's tag
   * and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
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
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * The base adapters library's mapper, which this module depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable names by id, as in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(5, "viewHolder");
    }
  }

  /**
   * Tag string to layout id, built when getLayoutId is first called.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/layout_h5_camera_0", R.layout.layout_h5_camera);
      sKeys.put("layout/layout_permission_privacy_dialog_0", R.layout.layout_permission_privacy_dialog);
    }
  }
}
