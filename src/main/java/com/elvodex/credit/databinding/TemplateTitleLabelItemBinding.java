/*
 * Declares the binding for the title label item layout. It exposes no view fields and only holds
 * the bound TitleLabelItem, while the subclass's setItem stores the item and schedules the text
 * update. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.template_title_label_item; the shorter ones supply DataBindingUtil's default component
 * and, without a parent, a null root with attachToRoot false. bind attaches to a view that was
 * already inflated from that layout.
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

import pp.elvodex.credit.index.model.bean.TitleLabelItem;

public abstract class TemplateTitleLabelItemBinding extends ViewDataBinding {
  /**
   * Stays null until setItem runs; getItem returns whatever was last set, including null.
   */
  @Bindable
  protected TitleLabelItem mItem;

  protected TemplateTitleLabelItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the item and request a rebind; the two text views change only when
   * executeBindings runs.
   */
  public abstract void setItem(@Nullable TitleLabelItem item);

  @Nullable
  public TitleLabelItem getItem() {
    return mItem;
  }

  @NonNull
  public static TemplateTitleLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TemplateTitleLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemplateTitleLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TemplateTitleLabelItemBinding>inflateInternal(inflater, R.layout.template_title_label_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TemplateTitleLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TemplateTitleLabelItemBinding>inflateInternal(inflater, R.layout.template_title_label_item, root, attachToRoot, component);
  }

  public static TemplateTitleLabelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateTitleLabelItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TemplateTitleLabelItemBinding)bind(component, view, R.layout.template_title_label_item);
  }
}
