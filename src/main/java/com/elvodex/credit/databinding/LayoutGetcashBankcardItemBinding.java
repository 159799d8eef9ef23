/*
 * Declares the binding for a bank card row in the get-cash flow, made of a description TextView,
 * an icon ImageView and a title TextView, with no bindable variable. The constructor receives
 * those views from the subclass in that order and keeps them as public final fields for callers to
 * use. The static inflate overloads add DataBindingUtil's default component when none is passed
 * and call inflateInternal with this layout's id. bind wraps an existing root view.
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
 * Holds the views of layout_getcash_bankcard_item. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutGetcashBankcardItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView getcashBankcardItemDesc;

  @NonNull
  public final android.widget.ImageView getcashBankcardItemIcon;

  @NonNull
  public final android.widget.TextView getcashBankcardItemTitle;

  /**
   * Argument order matters: the subclass passes bindings slots 1, 2 and 3 as description, icon and
   * title.
   */
  protected LayoutGetcashBankcardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView getcashBankcardItemDesc, android.widget.ImageView getcashBankcardItemIcon, android.widget.TextView getcashBankcardItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.getcashBankcardItemDesc = getcashBankcardItemDesc;
    this.getcashBankcardItemIcon = getcashBankcardItemIcon;
    this.getcashBankcardItemTitle = getcashBankcardItemTitle;
  }

  @NonNull
  public static LayoutGetcashBankcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetcashBankcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every factory here uses the same layout id, so all of them produce the same view tree.
    return ViewDataBinding.<LayoutGetcashBankcardItemBinding>inflateInternal(inflater, R.layout.layout_getcash_bankcard_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGetcashBankcardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetcashBankcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attach false: the caller must add the returned root to a container.
    return ViewDataBinding.<LayoutGetcashBankcardItemBinding>inflateInternal(inflater, R.layout.layout_getcash_bankcard_item, null, false, component);
  }

  public static LayoutGetcashBankcardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGetcashBankcardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding bind returns for this layout id to this type.
    return (LayoutGetcashBankcardItemBinding)bind(component, view, R.layout.layout_getcash_bankcard_item);
  }
}
