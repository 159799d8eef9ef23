/*
 * Declares the credit screen's binding type: final references to the step buttons, their success
 * labels, the next button, the title and limit texts and the refresh container, plus the
 * CreditViewModel item variable. The constructor stores the views a subclass mapped, and the
 * subclass implements setItem. Callers obtain instances through the static inflate and bind
 * methods, which all resolve to R.layout.activity_credit. The deprecated forms accept an explicit
 * component, and the others use DataBindingUtil's default.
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
 * Holds the views of activity_credit and its item. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityCreditBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnBaseInfo;

  @NonNull
  public final android.widget.TextView btnBaseSuccess;

  @NonNull
  public final android.widget.TextView btnLiveness;

  @NonNull
  public final android.widget.TextView btnLivenessSuccess;

  @NonNull
  public final android.widget.TextView btnNext;

  @NonNull
  public final android.widget.TextView btnOcr;

  @NonNull
  public final android.widget.TextView btnOcrSuccess;

  /**
   * ActivityCreditBindingImpl passes the layout root (bindings[0]) here, so this container is also
   * the binding's root view.
   */
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.TextView tvCreditLimit2;

  @NonNull
  public final android.widget.TextView tvCreditTitle2;

  /**
   * Protected so the subclass setter can assign it; getItem returns it as-is, and it stays null
   * until setItem runs.
   */
  @Bindable
  protected pp.elvodex.credit.credit.viewmodel.CreditViewModel mItem;

  /**
   * Most parameters share the TextView type, so swapping two here or in the subclass call still
   * compiles but binds the wrong views; keep both orders in step.
   */
  protected ActivityCreditBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnBaseInfo, android.widget.TextView btnBaseSuccess, android.widget.TextView btnLiveness, android.widget.TextView btnLivenessSuccess, android.widget.TextView btnNext, android.widget.TextView btnOcr, android.widget.TextView btnOcrSuccess, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, android.widget.TextView tvCreditLimit2, android.widget.TextView tvCreditTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBaseInfo = btnBaseInfo;
    this.btnBaseSuccess = btnBaseSuccess;
    this.btnLiveness = btnLiveness;
    this.btnLivenessSuccess = btnLivenessSuccess;
    this.btnNext = btnNext;
    this.btnOcr = btnOcr;
    this.btnOcrSuccess = btnOcrSuccess;
    this.refreshLayout = refreshLayout;
    this.tvCreditLimit2 = tvCreditLimit2;
    this.tvCreditTitle2 = tvCreditTitle2;
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.CreditViewModel item);

  @Nullable
  public pp.elvodex.credit.credit.viewmodel.CreditViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot true, the inflated view is added to it.
    return ViewDataBinding.<ActivityCreditBinding>inflateInternal(inflater, R.layout.activity_credit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is detached and lacks parent layout parameters.
    return ViewDataBinding.<ActivityCreditBinding>inflateInternal(inflater, R.layout.activity_credit, null, false, component);
  }

  public static ActivityCreditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreditBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the base class creates for activity_credit on this view.
    return (ActivityCreditBinding)bind(component, view, R.layout.activity_credit);
  }
}
