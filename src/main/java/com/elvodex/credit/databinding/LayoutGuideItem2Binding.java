/*
 * Abstract binding for layout_guide_item2, holding one GuideItem2 variable and the static
 * factories. The inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.layout_guide_item2, and the bind overloads end in ViewDataBinding.bind. The forms
 * without a component use DataBindingUtil.getDefaultComponent(). setItem is left to the subclass,
 * which stores mItem and schedules the pass that shows it.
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
 * Binding for layout_guide_item2.
 */
public abstract class LayoutGuideItem2Binding extends ViewDataBinding {
  @Bindable
  protected pp.elvodex.credit.splash.bean.GuideItem2 mItem;


  protected LayoutGuideItem2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Must store the item and request a rebind. getItem reads the same field, so it returns null
   * until this has been called.
   */
  public abstract void setItem(@Nullable pp.elvodex.credit.splash.bean.GuideItem2 item);

  @Nullable
  public pp.elvodex.credit.splash.bean.GuideItem2 getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutGuideItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGuideItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGuideItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGuideItem2Binding>inflateInternal(inflater, R.layout.layout_guide_item2, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutGuideItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root. Otherwise root only lends layout
    // parameters.
    return ViewDataBinding.<LayoutGuideItem2Binding>inflateInternal(inflater, R.layout.layout_guide_item2, root, attachToRoot, component);
  }

  public static LayoutGuideItem2Binding bind(@NonNull View view) {
    // Wraps a view already inflated from layout_guide_item2. The cast in the two-argument form
    // relies on that.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGuideItem2Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutGuideItem2Binding)bind(component, view, R.layout.layout_guide_item2);
  }
}
