/*
 * Declares the typed view handles and the nullable item variable for the card status progress tip
 * layout, and offers static entry points that either inflate that layout or attach to a view
 * already inflated from it. Each inflate or bind overload without a component argument forwards to
 * the overload that takes DataBindingUtil.getDefaultComponent(), so every path ends in
 * inflateInternal or ViewDataBinding.bind with layout_card_status_progress_tip.
 * LayoutCardStatusProgressTipBindingImpl implements setItem and pushes the item's values into the
 * views.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.widget.card.bean.CardStatusProgressTipItem;

public abstract class LayoutCardStatusProgressTipBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * The item whose title, tip and visibility fill the views; it may be null, and only the subclass
   * writes it, through setItem.
   */
  @Bindable
  protected CardStatusProgressTipItem mItem;

  protected LayoutCardStatusProgressTipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressCircular, TextView textView, TextView textView1,
      TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCircular = progressCircular;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  /**
   * Implementations store the item, mark it dirty and request a rebind, so the views change only
   * when bindings next execute, not during this call.
   */
  public abstract void setItem(@Nullable CardStatusProgressTipItem item);

  @Nullable
  public CardStatusProgressTipItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutCardStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCardStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCardStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and gets no
    // layout params from a parent.
    return ViewDataBinding.<LayoutCardStatusProgressTipBinding>inflateInternal(inflater, R.layout.layout_card_status_progress_tip, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCardStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCardStatusProgressTipBinding>inflateInternal(inflater, R.layout.layout_card_status_progress_tip, root, attachToRoot, component);
  }

  public static LayoutCardStatusProgressTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCardStatusProgressTipBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from layout_card_status_progress_tip; bind(View)
    // supplies the default component.
    return (LayoutCardStatusProgressTipBinding)bind(component, view, R.layout.layout_card_status_progress_tip);
  }
}
