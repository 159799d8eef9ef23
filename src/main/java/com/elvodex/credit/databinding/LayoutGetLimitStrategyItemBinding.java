/*
 * Declares the binding for one get-limit strategy card, with a title TextView, a RecyclerView for
 * its entries and a bindable GetLimitStrategyItem. The constructor takes both views from the
 * subclass and keeps them in public final fields, so callers can reach them without findViewById.
 * setItem is left to the subclass, and getItem returns mItem. The static inflate and bind
 * overloads pass this layout's id to inflateInternal or bind, using the default component when
 * none is given.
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
 * Holds the views of layout_get_limit_strategy_item and its item. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutGetLimitStrategyItemBinding extends ViewDataBinding {
  /**
   * Receives item.getTitle() in the subclass's binding pass.
   */
  @NonNull
  public final android.widget.TextView strategyTitle;

  /**
   * Filled through DataBindingAdapter.bindRecycleData when the item carries non-null data.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView strategyList;

  /**
   * Null until setItem runs; the subclass skips all view updates while it stays null.
   */
  @Bindable
  protected pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem mItem;

  protected LayoutGetLimitStrategyItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView strategyTitle, androidx.recyclerview.widget.RecyclerView strategyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.strategyTitle = strategyTitle;
    this.strategyList = strategyList;
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem item);

  @Nullable
  public pp.elvodex.credit.quota.model.bean.GetLimitStrategyItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutGetLimitStrategyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetLimitStrategyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent gives the root its layout params; whether the root is added is left to
    // attachToRoot.
    return ViewDataBinding.<LayoutGetLimitStrategyItemBinding>inflateInternal(inflater, R.layout.layout_get_limit_strategy_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGetLimitStrategyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetLimitStrategyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGetLimitStrategyItemBinding>inflateInternal(inflater, R.layout.layout_get_limit_strategy_item, null, false, component);
  }

  public static LayoutGetLimitStrategyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGetLimitStrategyItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutGetLimitStrategyItemBinding)bind(component, view, R.layout.layout_get_limit_strategy_item);
  }
}
