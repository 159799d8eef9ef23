/*
 * Declares the binding for the quota card status item layout. It holds the layout's
 * QuotaCardStateView and the bound QuotaCardStatusItem, and leaves storing the item and refreshing
 * the card to the subclass's setItem. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.template_quota_card_status_item; the shorter ones
 * supply DataBindingUtil's default component and, when no parent is given, a null root with
 * attachToRoot false. The bind overloads attach to a view that was already inflated from that same
 * layout.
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

import pp.elvodex.credit.quota.model.bean.QuotaCardStatusItem;
import pp.elvodex.credit.widget.card.QuotaCardStateView;

public abstract class TemplateQuotaCardStatusItemBinding extends ViewDataBinding {
  @NonNull
  public final QuotaCardStateView cardView;

  /**
   * Written only through the subclass's setItem; getItem returns null until setItem has been
   * called.
   */
  @Bindable
  protected QuotaCardStatusItem mItem;

  protected TemplateQuotaCardStatusItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QuotaCardStateView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
  }

  /**
   * Implementations store the item in mItem, mark it dirty and ask for a rebind, rather than
   * updating the card straight away.
   */
  public abstract void setItem(@Nullable QuotaCardStatusItem item);

  @Nullable
  public QuotaCardStatusItem getItem() {
    return mItem;
  }

  @NonNull
  public static TemplateQuotaCardStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TemplateQuotaCardStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TemplateQuotaCardStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TemplateQuotaCardStatusItemBinding>inflateInternal(inflater, R.layout.template_quota_card_status_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TemplateQuotaCardStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TemplateQuotaCardStatusItemBinding>inflateInternal(inflater, R.layout.template_quota_card_status_item, root, attachToRoot, component);
  }

  public static TemplateQuotaCardStatusItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateQuotaCardStatusItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TemplateQuotaCardStatusItemBinding)bind(component, view, R.layout.template_quota_card_status_item);
  }
}
