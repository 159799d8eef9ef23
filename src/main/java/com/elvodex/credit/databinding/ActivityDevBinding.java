/*
 * Exposes the views of activity_dev as final fields for code that fills them in directly, since
 * this binding declares no variables and no item. The static inflate and bind methods create or
 * attach an instance through ViewDataBinding, which builds the subclass and passes each view to
 * the protected constructor in field declaration order.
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
 * Binding for activity_dev.
 */
public abstract class ActivityDevBinding extends ViewDataBinding {
  /**
   * Eleven final view fields follow, set once in the constructor: seven TextViews, three
   * LinearLayouts and one CheckBox.
   */
  @NonNull
  public final android.widget.TextView devChannelValue;

  @NonNull
  public final android.widget.TextView devDebugValue;

  @NonNull
  public final android.widget.TextView devPackeagenameValue;

  @NonNull
  public final android.widget.TextView devTinkerValue;

  @NonNull
  public final android.widget.TextView devVersioncodeValue;

  @NonNull
  public final android.widget.LinearLayout devX5View;

  @NonNull
  public final android.widget.TextView harborValue;

  @NonNull
  public final android.widget.LinearLayout scanLayout;

  @NonNull
  public final android.widget.LinearLayout sensorLayout;

  @NonNull
  public final android.widget.TextView smileValue;

  @NonNull
  public final android.widget.CheckBox uploadCheckbox;


  /**
   * Parameter order follows field order, not the slot the subclass reads each view from;
   * devVersioncodeValue is fifth here but comes from slot 1.
   */
  protected ActivityDevBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView devChannelValue, android.widget.TextView devDebugValue, android.widget.TextView devPackeagenameValue, android.widget.TextView devTinkerValue, android.widget.TextView devVersioncodeValue, android.widget.LinearLayout devX5View, android.widget.TextView harborValue, android.widget.LinearLayout scanLayout, android.widget.LinearLayout sensorLayout, android.widget.TextView smileValue, android.widget.CheckBox uploadCheckbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.devChannelValue = devChannelValue;
    this.devDebugValue = devDebugValue;
    this.devPackeagenameValue = devPackeagenameValue;
    this.devTinkerValue = devTinkerValue;
    this.devVersioncodeValue = devVersioncodeValue;
    this.devX5View = devX5View;
    this.harborValue = harborValue;
    this.scanLayout = scanLayout;
    this.sensorLayout = sensorLayout;
    this.smileValue = smileValue;
    this.uploadCheckbox = uploadCheckbox;
  }

  @NonNull
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds getRoot() to the hierarchy.
    return ViewDataBinding.<ActivityDevBinding>inflateInternal(inflater, R.layout.activity_dev, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root only supplies layout parameters unless attachToRoot is true.
    return ViewDataBinding.<ActivityDevBinding>inflateInternal(inflater, R.layout.activity_dev, root, attachToRoot, component);
  }

  public static ActivityDevBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDevBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view, expected to be the root of activity_dev.
    return (ActivityDevBinding)bind(component, view, R.layout.activity_dev);
  }
}
