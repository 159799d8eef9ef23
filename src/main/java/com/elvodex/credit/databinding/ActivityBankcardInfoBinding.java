/*
 * Abstract binding for activity_bankcard_info. It holds final references to the two card icons,
 * the name and number, the per-transaction and per-day limit rows, the phone row, a divider and
 * the root ConstraintLayout, plus one bindable BankCardInfoActivity click delegate. A subclass
 * constructor supplies the views in parameter order and implements the delegate setter. Every
 * static factory inflates or binds R.layout.activity_bankcard_info, using DataBindingUtil's
 * default component when none is passed.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.bankcard.view.activity.BankCardInfoActivity;

public abstract class ActivityBankcardInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bankcardInfoIcon1;

  @NonNull
  public final ImageView bankcardInfoIcon2;

  @NonNull
  public final LinearLayout bankcardInfoLimitPerDay;

  @NonNull
  public final TextView bankcardInfoLimitPerDayTips;

  @NonNull
  public final TextView bankcardInfoLimitPerDayValue;

  @NonNull
  public final LinearLayout bankcardInfoLimitPerTimes;

  @NonNull
  public final TextView bankcardInfoLimitPerTimesTips;

  /**
   * Holds the per-transaction limit value that sits beside bankcardInfoLimitPerTimesTips.
   */
  @NonNull
  public final TextView bankcardInfoLimitPerValue;

  @NonNull
  public final View bankcardInfoLine1;

  @NonNull
  public final TextView bankcardInfoName;

  @NonNull
  public final TextView bankcardInfoNum;

  @NonNull
  public final LinearLayout bankcardInfoPhone;

  @NonNull
  public final TextView bankcardInfoPhoneNum;

  @NonNull
  public final TextView bankcardInfoPhoneTips;

  /**
   * ActivityBankcardInfoBindingImpl fills this from slot 0, so it is the layout's root view.
   */
  @NonNull
  public final ConstraintLayout bankcardInfoView;

  /**
   * The Impl setter writes this field and the Impl click handler reads it. While it is null, the
   * unbind click does nothing.
   */
  @Bindable
  protected BankCardInfoActivity.ClickDelegate mClickDelegate;

  /**
   * Arguments map to fields purely by position. Several same-typed TextViews sit side by side,
   * such as bankcardInfoLimitPerDayTips and bankcardInfoLimitPerDayValue, so swapping them
   * compiles but binds the wrong views.
   */
  protected ActivityBankcardInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bankcardInfoIcon1, ImageView bankcardInfoIcon2,
      LinearLayout bankcardInfoLimitPerDay, TextView bankcardInfoLimitPerDayTips,
      TextView bankcardInfoLimitPerDayValue, LinearLayout bankcardInfoLimitPerTimes,
      TextView bankcardInfoLimitPerTimesTips, TextView bankcardInfoLimitPerValue,
      View bankcardInfoLine1, TextView bankcardInfoName, TextView bankcardInfoNum,
      LinearLayout bankcardInfoPhone, TextView bankcardInfoPhoneNum, TextView bankcardInfoPhoneTips,
      ConstraintLayout bankcardInfoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bankcardInfoIcon1 = bankcardInfoIcon1;
    this.bankcardInfoIcon2 = bankcardInfoIcon2;
    this.bankcardInfoLimitPerDay = bankcardInfoLimitPerDay;
    this.bankcardInfoLimitPerDayTips = bankcardInfoLimitPerDayTips;
    this.bankcardInfoLimitPerDayValue = bankcardInfoLimitPerDayValue;
    this.bankcardInfoLimitPerTimes = bankcardInfoLimitPerTimes;
    this.bankcardInfoLimitPerTimesTips = bankcardInfoLimitPerTimesTips;
    this.bankcardInfoLimitPerValue = bankcardInfoLimitPerValue;
    this.bankcardInfoLine1 = bankcardInfoLine1;
    this.bankcardInfoName = bankcardInfoName;
    this.bankcardInfoNum = bankcardInfoNum;
    this.bankcardInfoPhone = bankcardInfoPhone;
    this.bankcardInfoPhoneNum = bankcardInfoPhoneNum;
    this.bankcardInfoPhoneTips = bankcardInfoPhoneTips;
    this.bankcardInfoView = bankcardInfoView;
  }

  /**
   * getClickDelegate returns mClickDelegate directly, so implementations must store the value
   * there.
   */
  public abstract void setClickDelegate(@Nullable BankCardInfoActivity.ClickDelegate clickDelegate);

  @Nullable
  public BankCardInfoActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static ActivityBankcardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component and lets the four-argument overload do the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBankcardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBankcardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false keeps the hierarchy detached until the caller adds
    // getRoot().
    return ViewDataBinding.<ActivityBankcardInfoBinding>inflateInternal(inflater, R.layout.activity_bankcard_info, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBankcardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which generated binding to create. When attachToRoot is
    // true, the views are added to root.
    return ViewDataBinding.<ActivityBankcardInfoBinding>inflateInternal(inflater, R.layout.activity_bankcard_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBankcardInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_bankcard_info.
    return (ActivityBankcardInfoBinding)bind(component, view, R.layout.activity_bankcard_info);
  }

  public static ActivityBankcardInfoBinding bind(@NonNull View view) {
    // Same as the two-argument form, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
