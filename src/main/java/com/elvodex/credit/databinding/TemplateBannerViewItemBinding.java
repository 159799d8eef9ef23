/*
 * Gives typed access to template_banner_view_item and the BannerItem it shows. inflate creates the
 * view tree from the layout resource, and bind wraps a view already inflated from it. The
 * overloads without a component forward DataBindingUtil's default component to the ones that take
 * it. The subclass implements setItem and passes the item's data to the banner view.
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
 * Binding for template_banner_view_item.
 */
public abstract class TemplateBannerViewItemBinding extends ViewDataBinding {
  @Bindable
  protected pp.elvodex.credit.index.model.bean.BannerItem mItem;


  protected TemplateBannerViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.index.model.bean.BannerItem item);

  @Nullable
  public pp.elvodex.credit.index.model.bean.BannerItem getItem() {
    return mItem;
  }

  @NonNull
  public static TemplateBannerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Every inflate path ends in inflateInternal with this layout's resource id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TemplateBannerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemplateBannerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root is attached to nothing.
    return ViewDataBinding.<TemplateBannerViewItemBinding>inflateInternal(inflater, R.layout.template_banner_view_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TemplateBannerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TemplateBannerViewItemBinding>inflateInternal(inflater, R.layout.template_banner_view_item, root, attachToRoot, component);
  }

  public static TemplateBannerViewItemBinding bind(@NonNull View view) {
    // For a view already inflated from template_banner_view_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateBannerViewItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TemplateBannerViewItemBinding)bind(component, view, R.layout.template_banner_view_item);
  }
}
