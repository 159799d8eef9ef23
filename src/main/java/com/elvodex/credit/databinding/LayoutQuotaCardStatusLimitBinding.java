/*
 * Declares the binding for the quota card limit layout, which holds one bindable
 * QuotaCardStatusLimitItem, and offers the static ways to get an instance. The subclass implements
 * setItem, which stores the item and schedules a rebind, and getItem reads back the same field.
 * The inflate overloads build the view tree from R.layout.layout_quota_card_status_limit, and the
 * bind overloads wrap an existing one. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the ones that take it.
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
 * Binding for layout_quota_card_status_limit.
 */
public abstract class LayoutQuotaCardStatusLimitBinding extends ViewDataBinding {
  /**
   * This field is null until setItem is called. The subclass writes it and then reads it during
   * each binding pass.
   */
  @Bindable
  protected pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem mItem;


  protected LayoutQuotaCardStatusLimitBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must also mark the change, so that the next binding pass reads the new item.
   */
  public abstract void setItem(@Nullable pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem item);

  @Nullable
  public pp.elvodex.credit.widget.card.bean.QuotaCardStatusLimitItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutQuotaCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutQuotaCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuotaCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutQuotaCardStatusLimitBinding>inflateInternal(inflater, R.layout.layout_quota_card_status_limit, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutQuotaCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuotaCardStatusLimitBinding>inflateInternal(inflater, R.layout.layout_quota_card_status_limit, root, attachToRoot, component);
  }

  public static LayoutQuotaCardStatusLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutQuotaCardStatusLimitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view tree having been inflated from this same layout.
    return (LayoutQuotaCardStatusLimitBinding)bind(component, view, R.layout.layout_quota_card_status_limit);
  }
}
