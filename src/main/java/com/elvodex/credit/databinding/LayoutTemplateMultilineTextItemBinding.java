/*
 * Gives typed access to layout_template_multiline_text_item: its title and content TextViews are
 * public fields, and the MultiLineTextItem being shown is kept for getItem. The inflate overloads
 * create the view tree from the layout resource, and bind wraps a view already inflated from it.
 * The overloads without a component forward DataBindingUtil's default component. Writing the item
 * into the views is left to the subclass.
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
 * Holds the views of layout_template_multiline_text_item and its item. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutTemplateMultilineTextItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textTitle;

  @NonNull
  public final android.widget.TextView textContent;

  @Bindable
  protected pp.elvodex.credit.quota.model.bean.MultiLineTextItem mItem;

  /**
   * The subclass passes binding slots 1 and 2 here, in that order.
   */
  protected LayoutTemplateMultilineTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textTitle, android.widget.TextView textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
    this.textContent = textContent;
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.quota.model.bean.MultiLineTextItem item);

  @Nullable
  public pp.elvodex.credit.quota.model.bean.MultiLineTextItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutTemplateMultilineTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateMultilineTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTemplateMultilineTextItemBinding>inflateInternal(inflater, R.layout.layout_template_multiline_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTemplateMultilineTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateMultilineTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root is not attached anywhere.
    return ViewDataBinding.<LayoutTemplateMultilineTextItemBinding>inflateInternal(inflater, R.layout.layout_template_multiline_text_item, null, false, component);
  }

  public static LayoutTemplateMultilineTextItemBinding bind(@NonNull View view) {
    // Expects a view inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateMultilineTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTemplateMultilineTextItemBinding)bind(component, view, R.layout.layout_template_multiline_text_item);
  }
}
