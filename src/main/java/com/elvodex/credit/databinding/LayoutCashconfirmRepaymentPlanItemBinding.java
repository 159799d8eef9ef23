/*
 * Declares the four text views of a repayment-plan row layout and the ways to get a binding for
 * it. The inflate overloads create the views from R.layout.layout_cashconfirm_repayment_plan_item,
 * with or without a parent, and bind wraps a view that already exists. Each overload without a
 * component argument fills in the default component and delegates to the overload that takes one.
 * No bindable variable is declared.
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
 * Holds the views of layout_cashconfirm_repayment_plan_item. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutCashconfirmRepaymentPlanItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView repaymentPlanItemDate;

  @NonNull
  public final android.widget.TextView repaymentPlanItemInterst;

  @NonNull
  public final android.widget.TextView repaymentPlanItemTotal;

  @NonNull
  public final android.widget.TextView repaymentPlanItemYear;

  /**
   * Stores the four views in parameter order. All four are TextViews, so a subclass that passes
   * them in the wrong order would not fail to compile.
   */
  protected LayoutCashconfirmRepaymentPlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView repaymentPlanItemDate, android.widget.TextView repaymentPlanItemInterst, android.widget.TextView repaymentPlanItemTotal, android.widget.TextView repaymentPlanItemYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.repaymentPlanItemDate = repaymentPlanItemDate;
    this.repaymentPlanItemInterst = repaymentPlanItemInterst;
    this.repaymentPlanItemTotal = repaymentPlanItemTotal;
    this.repaymentPlanItemYear = repaymentPlanItemYear;
  }

  @NonNull
  public static LayoutCashconfirmRepaymentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass attachToRoot false when the parent, such as a RecyclerView, adds the view itself; root
    // then only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCashconfirmRepaymentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCashconfirmRepaymentPlanItemBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_repayment_plan_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCashconfirmRepaymentPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCashconfirmRepaymentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the XML root's layout parameters are dropped until the view is
    // added to one.
    return ViewDataBinding.<LayoutCashconfirmRepaymentPlanItemBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_repayment_plan_item, null, false, component);
  }

  public static LayoutCashconfirmRepaymentPlanItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCashconfirmRepaymentPlanItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout, since the library looks up the binding by
    // the layout id passed here.
    return (LayoutCashconfirmRepaymentPlanItemBinding)bind(component, view, R.layout.layout_cashconfirm_repayment_plan_item);
  }
}
