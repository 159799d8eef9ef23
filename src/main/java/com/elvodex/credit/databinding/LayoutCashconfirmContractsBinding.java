/*
 * Exposes the views of the cash confirm contracts layout, a close text, a title, a background
 * image and a RecyclerView, along with two bindable variables: the GetCashAdapter for the list and
 * a CashConfirmActivity.ClickDelegate for the close action. Callers inflate or bind through the
 * static overloads, then supply the variables with setAdapter and setClickDelegate;
 * LayoutCashconfirmContractsBindingImpl applies them on the next binding pass. Overloads without a
 * component argument forward DataBindingUtil.getDefaultComponent().
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodex.credit.R;

import pp.elvodex.credit.cash.model.GetCashAdapter;
import pp.elvodex.credit.cash.view.activity.CashConfirmActivity;

public abstract class LayoutCashconfirmContractsBinding extends ViewDataBinding {
  @NonNull
  public final TextView contractClose;

  @NonNull
  public final TextView contractTitle;

  @NonNull
  public final ImageView getCashCouponBgImg;

  @NonNull
  public final RecyclerView recyclerContainer;

  /**
   * Set on recyclerContainer when bindings execute; a null value leaves the list with no adapter.
   */
  @Bindable
  protected GetCashAdapter mAdapter;

  /**
   * Read only when the close text is clicked, so changing it needs no view update.
   */
  @Bindable
  protected CashConfirmActivity.ClickDelegate mClickDelegate;

  protected LayoutCashconfirmContractsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contractClose, TextView contractTitle,
      ImageView getCashCouponBgImg, RecyclerView recyclerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contractClose = contractClose;
    this.contractTitle = contractTitle;
    this.getCashCouponBgImg = getCashCouponBgImg;
    this.recyclerContainer = recyclerContainer;
  }

  /**
   * Takes effect on the next binding pass, not during this call.
   */
  public abstract void setAdapter(@Nullable GetCashAdapter adapter);

  @Nullable
  public GetCashAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * May be null; a close click is then ignored rather than failing.
   */
  public abstract void setClickDelegate(
      @Nullable CashConfirmActivity.ClickDelegate clickDelegate);

  @Nullable
  public CashConfirmActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static LayoutCashconfirmContractsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCashconfirmContractsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCashconfirmContractsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with a null parent and not attached.
    return ViewDataBinding.<LayoutCashconfirmContractsBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_contracts, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCashconfirmContractsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCashconfirmContractsBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_contracts, root, attachToRoot, component);
  }

  public static LayoutCashconfirmContractsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCashconfirmContractsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view belongs to layout_cashconfirm_contracts.
    return (LayoutCashconfirmContractsBinding)bind(component, view, R.layout.layout_cashconfirm_contracts);
  }
}
