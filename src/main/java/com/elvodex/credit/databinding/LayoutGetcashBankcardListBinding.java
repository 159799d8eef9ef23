/*
 * Declares the binding for the bank card chooser in the get-cash flow: an add text and its icon, a
 * close icon, a title and a RecyclerView, plus a bindable GetCashAdapter. The constructor stores
 * the five views passed by a subclass as public final fields. setAdapter is abstract, so the
 * subclass decides how mAdapter reaches the views, and getAdapter just returns the field. The
 * inflate and bind overloads supply DataBindingUtil's default component when none is given and
 * pass layout_getcash_bankcard_list on.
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
 * Holds the views of layout_getcash_bankcard_list and its adapter. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutGetcashBankcardListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView chooseBankcardAdd;

  @NonNull
  public final android.widget.ImageView chooseBankcardAddIcon;

  @NonNull
  public final android.widget.ImageView chooseBankcardClose;

  @NonNull
  public final android.widget.TextView chooseBankcardTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerContainer;

  /**
   * Null until a subclass's setAdapter stores one; getAdapter then returns it unchanged.
   */
  @Bindable
  protected pp.elvodex.credit.cash.model.GetCashAdapter mAdapter;

  /**
   * Parameters follow the order add, add icon, close, title, list; a subclass that swaps
   * same-typed views leaves them under the wrong field names.
   */
  protected LayoutGetcashBankcardListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView chooseBankcardAdd, android.widget.ImageView chooseBankcardAddIcon, android.widget.ImageView chooseBankcardClose, android.widget.TextView chooseBankcardTitle, androidx.recyclerview.widget.RecyclerView recyclerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseBankcardAdd = chooseBankcardAdd;
    this.chooseBankcardAddIcon = chooseBankcardAddIcon;
    this.chooseBankcardClose = chooseBankcardClose;
    this.chooseBankcardTitle = chooseBankcardTitle;
    this.recyclerContainer = recyclerContainer;
  }

  public abstract void setAdapter(@Nullable pp.elvodex.credit.cash.model.GetCashAdapter adapter);

  @Nullable
  public pp.elvodex.credit.cash.model.GetCashAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static LayoutGetcashBankcardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetcashBankcardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false only uses root's layout params.
    return ViewDataBinding.<LayoutGetcashBankcardListBinding>inflateInternal(inflater, R.layout.layout_getcash_bankcard_list, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGetcashBankcardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetcashBankcardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGetcashBankcardListBinding>inflateInternal(inflater, R.layout.layout_getcash_bankcard_list, null, false, component);
  }

  public static LayoutGetcashBankcardListBinding bind(@NonNull View view) {
    // Reaches the deprecated bind with the default component, which casts the binding looked up
    // for this layout's id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGetcashBankcardListBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutGetcashBankcardListBinding)bind(component, view, R.layout.layout_getcash_bankcard_list);
  }
}
