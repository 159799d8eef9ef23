/*
 * Gives typed access to layout_template_step_text_item: the step title and content TextViews, the
 * stepLine separator view, and the StepTextItem being shown. inflate creates the view tree from
 * the layout resource, and bind wraps one already inflated. The overloads without a component
 * forward DataBindingUtil's default component. The subclass writes the item into the three views.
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
 * Holds the views of layout_template_step_text_item and its item. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutTemplateStepTextItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView stepTitle;

  @NonNull
  public final android.widget.TextView stepContent;

  @NonNull
  public final android.view.View stepLine;

  @Bindable
  protected pp.elvodex.credit.quota.model.bean.StepTextItem mItem;

  /**
   * Arrives as binding slots 1, 2 and 3, in parameter order.
   */
  protected LayoutTemplateStepTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView stepTitle, android.widget.TextView stepContent, android.view.View stepLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stepTitle = stepTitle;
    this.stepContent = stepContent;
    this.stepLine = stepLine;
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.quota.model.bean.StepTextItem item);

  @Nullable
  public pp.elvodex.credit.quota.model.bean.StepTextItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutTemplateStepTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateStepTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTemplateStepTextItemBinding>inflateInternal(inflater, R.layout.layout_template_step_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTemplateStepTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTemplateStepTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the returned root is attached to nothing.
    return ViewDataBinding.<LayoutTemplateStepTextItemBinding>inflateInternal(inflater, R.layout.layout_template_step_text_item, null, false, component);
  }

  public static LayoutTemplateStepTextItemBinding bind(@NonNull View view) {
    // For a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateStepTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTemplateStepTextItemBinding)bind(component, view, R.layout.layout_template_step_text_item);
  }
}
