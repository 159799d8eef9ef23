/*
 * Declares the typed binding for the guide detail row layout. It holds a NewGuideBookDetailItem
 * and exposes factories that inflate or bind that layout. Concrete subclasses implement setItem to
 * store the item and schedule a rebind, and getItem returns whatever was last stored, possibly
 * null. Every factory without a component argument forwards to the deprecated overload using
 * DataBindingUtil's default component, and the result is cast to this type.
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

import pp.elvodex.credit.index.model.bean.NewGuideBookDetailItem;

public abstract class TemplateNewGuideDetailItemBinding extends ViewDataBinding {
  @Bindable
  protected NewGuideBookDetailItem mItem;

  protected TemplateNewGuideDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable NewGuideBookDetailItem item);

  @Nullable
  public NewGuideBookDetailItem getItem() {
    return mItem;
  }

  public static TemplateNewGuideDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateNewGuideDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which binding class to create for the view. The
    // view is expected to be the root of the detail item layout.
    return (TemplateNewGuideDetailItemBinding)bind(component, view, R.layout.template_new_guide_detail_item);
  }

  @NonNull
  public static TemplateNewGuideDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateNewGuideDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root. A non-null root still
    // supplies layout params either way.
    return (TemplateNewGuideDetailItemBinding)inflateInternal(inflater, R.layout.template_new_guide_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateNewGuideDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateNewGuideDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TemplateNewGuideDetailItemBinding)inflateInternal(inflater, R.layout.template_new_guide_detail_item, null, false, component);
  }
}
