/*
 * Exposes the views of activity_credit_result, plus the binding of an included layout, and holds a
 * CreditResultViewModel item for the subclass to bind. Instances come from the static inflate and
 * bind methods, which go through ViewDataBinding to the subclass constructor; setItem stores the
 * item and getItem reads it back, null until set.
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
 * Holds the views of activity_credit_result and its item. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityCreditResultBinding extends ViewDataBinding {
  /**
   * Unlike the other fields this is a child binding, not a view; the included layout's views are
   * reached through it, and the subclass keeps it in step with this binding.
   */
  @NonNull
  public final LayoutGetcashRejectBinding cashProgressReject;

  @NonNull
  public final android.widget.ImageView iconResultIng;

  @NonNull
  public final android.widget.ImageView ivCreditResult;

  /**
   * The subclass fills this from slot 0, so it is the layout's root and the same view getRoot()
   * returns.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.TextView tvCreditAmount;

  @NonNull
  public final android.widget.TextView tvNextStep;

  @NonNull
  public final android.widget.TextView tvTip;

  /**
   * Observable property written by the subclass's setItem, which reports it as id 3.
   */
  @Bindable
  protected pp.elvodex.credit.credit.viewmodel.CreditResultViewModel mItem;

  /**
   * Arguments follow field order, not slot numbers: the subclass passes slot 7 as tvNextStep and
   * slot 6 as tvTip.
   */
  protected ActivityCreditResultBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutGetcashRejectBinding cashProgressReject, android.widget.ImageView iconResultIng, android.widget.ImageView ivCreditResult, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, android.widget.TextView tvCreditAmount, android.widget.TextView tvNextStep, android.widget.TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashProgressReject = cashProgressReject;
    this.iconResultIng = iconResultIng;
    this.ivCreditResult = ivCreditResult;
    this.refreshLayout = refreshLayout;
    this.tvCreditAmount = tvCreditAmount;
    this.tvNextStep = tvNextStep;
    this.tvTip = tvTip;
  }

  /**
   * Abstract so the subclass can also mark the binding dirty; null is accepted.
   */
  public abstract void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.CreditResultViewModel item);

  @Nullable
  public pp.elvodex.credit.credit.viewmodel.CreditResultViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityCreditResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreditResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityCreditResultBinding>inflateInternal(inflater, R.layout.activity_credit_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreditResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreditResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityCreditResultBinding>inflateInternal(inflater, R.layout.activity_credit_result, null, false, component);
  }

  public static ActivityCreditResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreditResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view, expected to be the root of activity_credit_result.
    return (ActivityCreditResultBinding)bind(component, view, R.layout.activity_credit_result);
  }
}
