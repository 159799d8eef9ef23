/*
 * Abstract binding for layout_guide_item3, with one GuideItem3 variable and the static factories.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with R.layout.layout_guide_item3,
 * and each bind overload ends in ViewDataBinding.bind. A missing component is replaced by
 * DataBindingUtil.getDefaultComponent(). The subclass's setItem stores mItem and schedules the
 * pass that displays it.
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
 * Binding for layout_guide_item3.
 */
public abstract class LayoutGuideItem3Binding extends ViewDataBinding {
  @Bindable
  protected pp.elvodex.credit.splash.bean.GuideItem3 mItem;


  protected LayoutGuideItem3Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Must store the item and request a rebind. Until then getItem returns null.
   */
  public abstract void setItem(@Nullable pp.elvodex.credit.splash.bean.GuideItem3 item);

  @Nullable
  public pp.elvodex.credit.splash.bean.GuideItem3 getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutGuideItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGuideItem3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent, attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGuideItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGuideItem3Binding>inflateInternal(inflater, R.layout.layout_guide_item3, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutGuideItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the root is added to root. Otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<LayoutGuideItem3Binding>inflateInternal(inflater, R.layout.layout_guide_item3, root, attachToRoot, component);
  }

  public static LayoutGuideItem3Binding bind(@NonNull View view) {
    // For a view already inflated from layout_guide_item3, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGuideItem3Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from layout_guide_item3.
    return (LayoutGuideItem3Binding)bind(component, view, R.layout.layout_guide_item3);
  }
}
