/*
 * Declares the typed binding for the guide card layout. Besides the bound NewGuideBookItem, it
 * exposes the title and slogan TextViews as public fields so callers can reach them directly.
 * Subclasses pass those two views to the constructor and implement setItem, and getItem returns
 * the last item stored. Factories without a component argument forward to deprecated overloads
 * using DataBindingUtil's default component and cast the result to this type.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.index.model.bean.NewGuideBookItem;

public abstract class TemplateNewGuideItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected NewGuideBookItem mItem;

  protected TemplateNewGuideItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSlogan, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Both views must be assigned here, before the subclass constructor clears their tags and runs
    // its first bind.
    this.tvSlogan = tvSlogan;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable NewGuideBookItem item);

  @Nullable
  public NewGuideBookItem getItem() {
    return mItem;
  }

  public static TemplateNewGuideItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateNewGuideItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TemplateNewGuideItemBinding)bind(component, view, R.layout.template_new_guide_item);
  }

  @NonNull
  public static TemplateNewGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateNewGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TemplateNewGuideItemBinding)inflateInternal(inflater, R.layout.template_new_guide_item, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateNewGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateNewGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TemplateNewGuideItemBinding)inflateInternal(inflater, R.layout.template_new_guide_item, null, false, component);
  }
}
