/*
 * Declares the typed binding for the template_customer_sample_item layout, carrying one
 * CustomerSampleItem. The static inflate overloads build the view hierarchy, and the bind
 * overloads wrap an already inflated view. The plain overloads supply DataBindingUtil's default
 * component. The deprecated overloads pass the component and this layout's resource id to the
 * ViewDataBinding helpers. setItem is left abstract for the concrete subclass, which stores the
 * value into mItem.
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
 * Binding for template_customer_sample_item.
 */
public abstract class TemplateCustomerSampleItemBinding extends ViewDataBinding {
  /**
   * Null until setItem is first called; getItem returns it unchanged.
   */
  @Bindable
  protected pp.elvodex.credit.index.model.bean.CustomerSampleItem mItem;


  /**
   * Forwards the subclass's local field count to ViewDataBinding.
   */
  protected TemplateCustomerSampleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.index.model.bean.CustomerSampleItem item);

  @Nullable
  public pp.elvodex.credit.index.model.bean.CustomerSampleItem getItem() {
    return mItem;
  }

  @NonNull
  public static TemplateCustomerSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TemplateCustomerSampleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemplateCustomerSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<TemplateCustomerSampleItemBinding>inflateInternal(inflater, R.layout.template_customer_sample_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TemplateCustomerSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the root view is added to the given parent during inflation.
    return ViewDataBinding.<TemplateCustomerSampleItemBinding>inflateInternal(inflater, R.layout.template_customer_sample_item, root, attachToRoot, component);
  }

  public static TemplateCustomerSampleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateCustomerSampleItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from this layout.
    return (TemplateCustomerSampleItemBinding)bind(component, view, R.layout.template_customer_sample_item);
  }
}
