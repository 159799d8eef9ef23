/*
 * Declares the typed binding for the template_customer_sample_detail_item layout, carrying one
 * CustomerSampleDetailItem. The static inflate overloads create the view hierarchy, and the bind
 * overloads wrap a view that already exists. Overloads without a component fetch DataBindingUtil's
 * default component and call through to the overload that accepts one. That overload passes this
 * layout's resource id to the ViewDataBinding helpers. Storing the item and scheduling the refresh
 * are left to the concrete subclass's setItem.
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
 * Binding for template_customer_sample_detail_item.
 */
public abstract class TemplateCustomerSampleDetailItemBinding extends ViewDataBinding {
  /**
   * Assigned only in the subclass's setItem; null before that call.
   */
  @Bindable
  protected pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem mItem;


  /**
   * The local field count is supplied by the subclass, which passes zero.
   */
  protected TemplateCustomerSampleDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem item);

  @Nullable
  public pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem getItem() {
    return mItem;
  }

  @NonNull
  public static TemplateCustomerSampleDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TemplateCustomerSampleDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemplateCustomerSampleDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated detached, with no parent.
    return ViewDataBinding.<TemplateCustomerSampleDetailItemBinding>inflateInternal(inflater, R.layout.template_customer_sample_detail_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TemplateCustomerSampleDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the root view is added to the given parent during inflation.
    return ViewDataBinding.<TemplateCustomerSampleDetailItemBinding>inflateInternal(inflater, R.layout.template_customer_sample_detail_item, root, attachToRoot, component);
  }

  public static TemplateCustomerSampleDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateCustomerSampleDetailItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having come from this layout.
    return (TemplateCustomerSampleDetailItemBinding)bind(component, view, R.layout.template_customer_sample_detail_item);
  }
}
