/*
 * Exposes the views of the activity_credit_ing layout as final fields and holds a
 * CreditingViewModel item that the concrete subclass binds to them. The static inflate and bind
 * methods create or attach an instance for this layout through ViewDataBinding, which builds the
 * subclass and hands each view to the protected constructor. The view fields never change after
 * construction, while mItem is replaced whenever setItem is called; getItem returns null until
 * then.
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
 * Holds the views of activity_credit_ing and its item. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityCreditIngBinding extends ViewDataBinding {
  /**
   * The thirty view fields from here to tvStep4Tip are final and set once in the constructor, so
   * each refers to the same view for the life of the binding.
   */
  @NonNull
  public final android.widget.LinearLayout creditIngGroup0;

  @NonNull
  public final android.widget.LinearLayout creditIngGroup1;

  @NonNull
  public final android.widget.LinearLayout creditIngGroup2;

  @NonNull
  public final android.widget.LinearLayout creditIngGroup3;

  @NonNull
  public final android.widget.LinearLayout creditIngGroup4;

  @NonNull
  public final android.widget.ImageView imCycleStep1;

  @NonNull
  public final android.widget.ImageView imCycleStep2;

  @NonNull
  public final android.widget.ImageView imCycleStep3;

  @NonNull
  public final android.widget.ImageView imCycleStep4;

  @NonNull
  public final android.widget.ImageView imStep1;

  @NonNull
  public final android.widget.ImageView imStep1Back;

  @NonNull
  public final android.widget.ImageView imStep2;

  @NonNull
  public final android.widget.ImageView imStep2Back;

  @NonNull
  public final android.widget.ImageView imStep3;

  @NonNull
  public final android.widget.ImageView imStep3Back;

  @NonNull
  public final android.widget.ImageView imStep4;

  @NonNull
  public final android.widget.ImageView imStep4Back;

  @NonNull
  public final android.widget.TextView startOcr;

  @NonNull
  public final android.widget.TextView tvStep1;

  @NonNull
  public final android.widget.TextView tvStep1Progress;

  @NonNull
  public final android.widget.TextView tvStep1Tip;

  @NonNull
  public final android.widget.TextView tvStep2;

  @NonNull
  public final android.widget.TextView tvStep2Progress;

  @NonNull
  public final android.widget.TextView tvStep2Tip;

  @NonNull
  public final android.widget.TextView tvStep3;

  @NonNull
  public final android.widget.TextView tvStep3Progress;

  @NonNull
  public final android.widget.TextView tvStep3Tip;

  @NonNull
  public final android.widget.TextView tvStep4;

  @NonNull
  public final android.widget.TextView tvStep4Progress;

  @NonNull
  public final android.widget.TextView tvStep4Tip;

  @Bindable
  protected pp.elvodex.credit.credit.viewmodel.CreditingViewModel mItem;

  /**
   * Views arrive in field declaration order, not by slot number; many arguments share a type, so
   * passing two of them in swapped order would still compile but fill the wrong fields.
   */
  protected ActivityCreditIngBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout creditIngGroup0, android.widget.LinearLayout creditIngGroup1, android.widget.LinearLayout creditIngGroup2, android.widget.LinearLayout creditIngGroup3, android.widget.LinearLayout creditIngGroup4, android.widget.ImageView imCycleStep1, android.widget.ImageView imCycleStep2, android.widget.ImageView imCycleStep3, android.widget.ImageView imCycleStep4, android.widget.ImageView imStep1, android.widget.ImageView imStep1Back, android.widget.ImageView imStep2, android.widget.ImageView imStep2Back, android.widget.ImageView imStep3, android.widget.ImageView imStep3Back, android.widget.ImageView imStep4, android.widget.ImageView imStep4Back, android.widget.TextView startOcr, android.widget.TextView tvStep1, android.widget.TextView tvStep1Progress, android.widget.TextView tvStep1Tip, android.widget.TextView tvStep2, android.widget.TextView tvStep2Progress, android.widget.TextView tvStep2Tip, android.widget.TextView tvStep3, android.widget.TextView tvStep3Progress, android.widget.TextView tvStep3Tip, android.widget.TextView tvStep4, android.widget.TextView tvStep4Progress, android.widget.TextView tvStep4Tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creditIngGroup0 = creditIngGroup0;
    this.creditIngGroup1 = creditIngGroup1;
    this.creditIngGroup2 = creditIngGroup2;
    this.creditIngGroup3 = creditIngGroup3;
    this.creditIngGroup4 = creditIngGroup4;
    this.imCycleStep1 = imCycleStep1;
    this.imCycleStep2 = imCycleStep2;
    this.imCycleStep3 = imCycleStep3;
    this.imCycleStep4 = imCycleStep4;
    this.imStep1 = imStep1;
    this.imStep1Back = imStep1Back;
    this.imStep2 = imStep2;
    this.imStep2Back = imStep2Back;
    this.imStep3 = imStep3;
    this.imStep3Back = imStep3Back;
    this.imStep4 = imStep4;
    this.imStep4Back = imStep4Back;
    this.startOcr = startOcr;
    this.tvStep1 = tvStep1;
    this.tvStep1Progress = tvStep1Progress;
    this.tvStep1Tip = tvStep1Tip;
    this.tvStep2 = tvStep2;
    this.tvStep2Progress = tvStep2Progress;
    this.tvStep2Tip = tvStep2Tip;
    this.tvStep3 = tvStep3;
    this.tvStep3Progress = tvStep3Progress;
    this.tvStep3Tip = tvStep3Tip;
    this.tvStep4 = tvStep4;
    this.tvStep4Progress = tvStep4Progress;
    this.tvStep4Tip = tvStep4Tip;
  }

  /**
   * Abstract so the subclass can also mark the binding dirty and schedule a rebind when it stores
   * the item; null is accepted.
   */
  public abstract void setItem(@Nullable pp.elvodex.credit.credit.viewmodel.CreditingViewModel item);

  @Nullable
  public pp.elvodex.credit.credit.viewmodel.CreditingViewModel getItem() {
    // Returns the stored reference without triggering any rebind.
    return mItem;
  }

  @NonNull
  public static ActivityCreditIngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's process-wide default component, which stays null unless one
    // was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreditIngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_credit_ing; with attachToRoot false, root only supplies layout
    // parameters and the new view is not added to it.
    return ViewDataBinding.<ActivityCreditIngBinding>inflateInternal(inflater, R.layout.activity_credit_ing, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreditIngBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent, so the inflated root gets no layout parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreditIngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the returned tree is detached and the caller must add getRoot() to
    // a parent or set it as content.
    return ViewDataBinding.<ActivityCreditIngBinding>inflateInternal(inflater, R.layout.activity_credit_ing, null, false, component);
  }

  public static ActivityCreditIngBinding bind(@NonNull View view) {
    // Attaches to an already inflated view instead of inflating; the view is expected to be the
    // root of activity_credit_ing.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreditIngBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view; the cast only
    // narrows the result to this type.
    return (ActivityCreditIngBinding)bind(component, view, R.layout.activity_credit_ing);
  }
}
