/*
 * Declares the views of the cash confirm repayment plan layout, a background image, a
 * RecyclerView, a close image and title and subtitle texts, plus the same two bindable variables
 * as the contracts layout: a GetCashAdapter and a CashConfirmActivity.ClickDelegate. Static
 * inflate and bind overloads create or attach the binding for layout_cashconfirm_repayment_plan,
 * and those lacking a component argument forward DataBindingUtil.getDefaultComponent(). A concrete
 * subclass must implement setAdapter and setClickDelegate, which are the only writers of the two
 * variables.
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

public abstract class LayoutCashconfirmRepaymentPlanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView getCashCouponBgImg;

  @NonNull
  public final RecyclerView recyclerContainer;

  @NonNull
  public final ImageView repaymentPlanClose;

  @NonNull
  public final TextView repaymentPlanSubtitle;

  @NonNull
  public final TextView repaymentPlanTitle;

  /**
   * Nullable; written only through setAdapter, and getAdapter returns the stored value as is.
   */
  @Bindable
  protected GetCashAdapter mAdapter;

  /**
   * Nullable; getClickDelegate returns whatever setClickDelegate last stored, with no lookup of
   * its own.
   */
  @Bindable
  protected CashConfirmActivity.ClickDelegate mClickDelegate;

  /**
   * Receives views already located in the inflated hierarchy; a subclass must pass them in this
   * parameter order.
   */
  protected LayoutCashconfirmRepaymentPlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView getCashCouponBgImg, RecyclerView recyclerContainer,
      ImageView repaymentPlanClose, TextView repaymentPlanSubtitle, TextView repaymentPlanTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.getCashCouponBgImg = getCashCouponBgImg;
    this.recyclerContainer = recyclerContainer;
    this.repaymentPlanClose = repaymentPlanClose;
    this.repaymentPlanSubtitle = repaymentPlanSubtitle;
    this.repaymentPlanTitle = repaymentPlanTitle;
  }

  /**
   * Implementations decide when the adapter reaches recyclerContainer; this class only stores
   * views and values.
   */
  public abstract void setAdapter(@Nullable GetCashAdapter adapter);

  @Nullable
  public GetCashAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setClickDelegate(
      @Nullable CashConfirmActivity.ClickDelegate clickDelegate);

  @Nullable
  public CashConfirmActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static LayoutCashconfirmRepaymentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCashconfirmRepaymentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCashconfirmRepaymentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: a null parent and attachToRoot false.
    return ViewDataBinding.<LayoutCashconfirmRepaymentPlanBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_repayment_plan, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCashconfirmRepaymentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root view is added to root as part of inflation.
    return ViewDataBinding.<LayoutCashconfirmRepaymentPlanBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_repayment_plan, root, attachToRoot, component);
  }

  public static LayoutCashconfirmRepaymentPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCashconfirmRepaymentPlanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from layout_cashconfirm_repayment_plan.
    return (LayoutCashconfirmRepaymentPlanBinding)bind(component, view, R.layout.layout_cashconfirm_repayment_plan);
  }
}
