/*
 * Exposes the views of the activity_phone_verify layout as final fields, along with one bindable
 * variable, a PhoneVerifyViewModel stored as item. The layout's views include an EditText, six
 * numbered TextViews, a MessageCountDownView, two LinearLayouts and a RelativeLayout under a
 * ConstraintLayout root. The static inflate overloads create the view tree and the bind overloads
 * wrap an existing one. The shorter forms delegate to the forms that take DataBindingUtil's
 * default component. The concrete subclass supplies setItem and the rebind logic.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.widget.MessageCountDownView;

import pp.elvodex.credit.credit.viewmodel.PhoneVerifyViewModel;

public abstract class ActivityPhoneVerifyBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bindBandcardStep4Code;

  @NonNull
  public final TextView bindBandcardStep4CodeErrorTips;

  @NonNull
  public final LinearLayout bindBandcardStep4CountdownView;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvVerifyCode;

  @NonNull
  public final TextView verifycodeCountdownView1;

  @NonNull
  public final TextView verifycodeCountdownView2;

  /**
   * The field name mirrors the layout id verifycode_eidttext, and the concrete binding looks up
   * the view by that exact id.
   */
  @NonNull
  public final EditText verifycodeEidttext;

  @NonNull
  public final LinearLayout verifycodeView;

  /**
   * The six numbered TextViews are separate views, each in its own slot in the mapped array.
   */
  @NonNull
  public final TextView verifycodeView1;

  @NonNull
  public final TextView verifycodeView2;

  @NonNull
  public final TextView verifycodeView3;

  @NonNull
  public final TextView verifycodeView4;

  @NonNull
  public final TextView verifycodeView5;

  @NonNull
  public final TextView verifycodeView6;

  /**
   * Typed as MessageCountDownView, so the layout view with this id must be that widget or a
   * subclass; otherwise the cast in the concrete binding fails.
   */
  @NonNull
  public final MessageCountDownView verifycodeViewCountdown;

  /**
   * Stored by setItem and returned by getItem.
   */
  @Bindable
  protected PhoneVerifyViewModel mItem;

  /**
   * Eighteen views arrive in this fixed order from the concrete binding's mapped array. Adding a
   * view to the layout's id table means adding a parameter and a field here in matching order.
   */
  protected ActivityPhoneVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bindBandcardStep4Code, TextView bindBandcardStep4CodeErrorTips,
      LinearLayout bindBandcardStep4CountdownView, ConstraintLayout mainRoot, TextView tvPhone,
      TextView tvTip, TextView tvVerifyCode, TextView verifycodeCountdownView1,
      TextView verifycodeCountdownView2, EditText verifycodeEidttext, LinearLayout verifycodeView,
      TextView verifycodeView1, TextView verifycodeView2, TextView verifycodeView3,
      TextView verifycodeView4, TextView verifycodeView5, TextView verifycodeView6,
      MessageCountDownView verifycodeViewCountdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindBandcardStep4Code = bindBandcardStep4Code;
    this.bindBandcardStep4CodeErrorTips = bindBandcardStep4CodeErrorTips;
    this.bindBandcardStep4CountdownView = bindBandcardStep4CountdownView;
    this.mainRoot = mainRoot;
    this.tvPhone = tvPhone;
    this.tvTip = tvTip;
    this.tvVerifyCode = tvVerifyCode;
    this.verifycodeCountdownView1 = verifycodeCountdownView1;
    this.verifycodeCountdownView2 = verifycodeCountdownView2;
    this.verifycodeEidttext = verifycodeEidttext;
    this.verifycodeView = verifycodeView;
    this.verifycodeView1 = verifycodeView1;
    this.verifycodeView2 = verifycodeView2;
    this.verifycodeView3 = verifycodeView3;
    this.verifycodeView4 = verifycodeView4;
    this.verifycodeView5 = verifycodeView5;
    this.verifycodeView6 = verifycodeView6;
    this.verifycodeViewCountdown = verifycodeViewCountdown;
  }

  /**
   * Abstract. The subclass decides whether a new item marks the binding dirty; getItem only
   * returns the field.
   */
  public abstract void setItem(@Nullable PhoneVerifyViewModel item);

  @Nullable
  public PhoneVerifyViewModel getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether the tree is added to root
    // or root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPhoneVerifyBinding>inflateInternal(inflater, R.layout.activity_phone_verify, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller is responsible for placing the
    // returned root.
    return ViewDataBinding.<ActivityPhoneVerifyBinding>inflateInternal(inflater, R.layout.activity_phone_verify, null, false, component);
  }

  public static ActivityPhoneVerifyBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_phone_verify, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up against activity_phone_verify's layout id and casts the result to this
    // type.
    return (ActivityPhoneVerifyBinding)bind(component, view, R.layout.activity_phone_verify);
  }
}
