/*
 * Declares the cash confirm screen's binding type: final references to its text, image and
 * container views, the three included panel bindings, and the clickDelegate variable. A subclass
 * passes in the views it mapped and implements setClickDelegate. Callers get an instance through
 * the static inflate or bind methods, all of which go to the base class with
 * R.layout.activity_cash_confirm. The non-deprecated forms supply DataBindingUtil's default
 * component, and the deprecated overloads take an explicit one.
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
 * Holds the views of activity_cash_confirm and its clickDelegate. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityCashConfirmBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cashConfirmAmount;

  @NonNull
  public final android.widget.TextView cashConfirmBankcardInfo;

  @NonNull
  public final android.widget.LinearLayout cashConfirmContract;

  @NonNull
  public final android.widget.ImageView cashConfirmInsuranceCheckbox;

  @NonNull
  public final android.widget.TextView cashConfirmInsuranceRead;

  @NonNull
  public final android.widget.TextView cashConfirmNext;

  @NonNull
  public final android.widget.TextView cashConfirmRepaymentInfo;

  @NonNull
  public final android.widget.TextView cashConfirmRepaymentTips;

  /**
   * These three fields are bindings of included layouts, not views, so the panel's views are
   * reached through each binding's own fields.
   */
  @NonNull
  public final LayoutCashconfirmContractsBinding getCashconfirmContracts;

  @NonNull
  public final LayoutCashconfirmRepaymentPlanBinding getCashconfirmRepaymentPlan;

  @NonNull
  public final LayoutCashconfirmVerifycodeBinding getCashconfirmVerfycodeView;

  /**
   * Only the getter lives here; the field stays null until the subclass setter assigns it.
   */
  @Bindable
  protected pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate mClickDelegate;

  /**
   * The many TextView parameters share a type, so swapping two here or in the subclass call still
   * compiles but puts views in the wrong fields; keep both orders in step.
   */
  protected ActivityCashConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cashConfirmAmount, android.widget.TextView cashConfirmBankcardInfo, android.widget.LinearLayout cashConfirmContract, android.widget.ImageView cashConfirmInsuranceCheckbox, android.widget.TextView cashConfirmInsuranceRead, android.widget.TextView cashConfirmNext, android.widget.TextView cashConfirmRepaymentInfo, android.widget.TextView cashConfirmRepaymentTips, LayoutCashconfirmContractsBinding getCashconfirmContracts, LayoutCashconfirmRepaymentPlanBinding getCashconfirmRepaymentPlan, LayoutCashconfirmVerifycodeBinding getCashconfirmVerfycodeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashConfirmAmount = cashConfirmAmount;
    this.cashConfirmBankcardInfo = cashConfirmBankcardInfo;
    this.cashConfirmContract = cashConfirmContract;
    this.cashConfirmInsuranceCheckbox = cashConfirmInsuranceCheckbox;
    this.cashConfirmInsuranceRead = cashConfirmInsuranceRead;
    this.cashConfirmNext = cashConfirmNext;
    this.cashConfirmRepaymentInfo = cashConfirmRepaymentInfo;
    this.cashConfirmRepaymentTips = cashConfirmRepaymentTips;
    this.getCashconfirmContracts = getCashconfirmContracts;
    this.getCashconfirmRepaymentPlan = getCashconfirmRepaymentPlan;
    this.getCashconfirmVerfycodeView = getCashconfirmVerfycodeView;
  }

  public abstract void setClickDelegate(@Nullable pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate clickDelegate);

  @Nullable
  public pp.elvodex.credit.cash.view.activity.CashConfirmActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static ActivityCashConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves the same as the four-argument form called with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCashConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it; root may also be null.
    return ViewDataBinding.<ActivityCashConfirmBinding>inflateInternal(inflater, R.layout.activity_cash_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCashConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCashConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ActivityCashConfirmBinding>inflateInternal(inflater, R.layout.activity_cash_confirm, null, false, component);
  }

  public static ActivityCashConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCashConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the base class creates for activity_cash_confirm on this view.
    return (ActivityCashConfirmBinding)bind(component, view, R.layout.activity_cash_confirm);
  }
}
