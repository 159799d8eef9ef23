/*
 * Abstract binding for layout_guide_item, with one GuideItem variable and the static factories.
 * The inflate overloads end in ViewDataBinding.inflateInternal with R.layout.layout_guide_item,
 * and the bind overloads end in ViewDataBinding.bind. DataBindingUtil.getDefaultComponent() is
 * used when no component is passed. The subclass's setItem stores mItem and schedules the pass
 * that shows it.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Binding for layout_guide_item.
 */
public abstract class LayoutGuideItemBinding extends ViewDataBinding {
  @Bindable
  protected pp.elvodex.credit.splash.bean.GuideItem mItem;


  protected LayoutGuideItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Must store the item and request a rebind. getItem returns null until this has been called.
   */
  public abstract void setItem(@Nullable pp.elvodex.credit.splash.bean.GuideItem item);

  @Nullable
  public pp.elvodex.credit.splash.bean.GuideItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGuideItemBinding>inflateInternal(inflater, R.layout.layout_guide_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root joins root. Otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutGuideItemBinding>inflateInternal(inflater, R.layout.layout_guide_item, root, attachToRoot, component);
  }

  public static LayoutGuideItemBinding bind(@NonNull View view) {
    // Binds a view already inflated from layout_guide_item, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGuideItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view came from layout_guide_item.
    return (LayoutGuideItemBinding)bind(component, view, R.layout.layout_guide_item);
  }
}
