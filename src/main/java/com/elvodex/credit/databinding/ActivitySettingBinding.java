/*
 * Holds six view fields of activity_setting and static factories that inflate or bind that layout.
 * Overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which hand the layout id to the library. The subclass looks the views up and passes
 * them to the protected constructor. With no bindable variable, callers use only the view fields.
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
 * Binding for activity_setting.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout clearCache;

  @NonNull
  public final android.widget.TextView clearCacheValue;

  @NonNull
  public final android.widget.TextView logoutUserAccount;

  @NonNull
  public final android.widget.RelativeLayout pushSwitchLayout;

  @NonNull
  public final android.widget.ImageView pushSwitchValue;

  @NonNull
  public final android.widget.TextView tvLogout;


  /**
   * Fields are final and set only here. Argument order in the subclass must match these
   * parameters, since the two RelativeLayouts or the three TextViews could be swapped without any
   * error.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout clearCache, android.widget.TextView clearCacheValue, android.widget.TextView logoutUserAccount, android.widget.RelativeLayout pushSwitchLayout, android.widget.ImageView pushSwitchValue, android.widget.TextView tvLogout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearCache = clearCache;
    this.clearCacheValue = clearCacheValue;
    this.logoutUserAccount = logoutUserAccount;
    this.pushSwitchLayout = pushSwitchLayout;
    this.pushSwitchValue = pushSwitchValue;
    this.tvLogout = tvLogout;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if none was set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add getRoot() to a view tree.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding wraps the layout's own root, even when attachToRoot adds it to root.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_setting layout; the base bind result is cast to
    // this type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
