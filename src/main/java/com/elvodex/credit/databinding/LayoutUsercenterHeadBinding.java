/*
 * Gives typed access to six views of layout_usercenter_head: the account value text, the
 * usercenterAccoutInfo row, the loan row, the login container and its text, and the phone text. It
 * declares no bound variable, and the binding itself writes nothing into these views. inflate
 * creates the view tree from the layout resource, and bind wraps an existing one. The overloads
 * without a component forward DataBindingUtil's default component.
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
 * Binding for layout_usercenter_head.
 */
public abstract class LayoutUsercenterHeadBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView usercenterAccountValue;

  @NonNull
  public final android.widget.RelativeLayout usercenterAccoutInfo;

  @NonNull
  public final android.widget.RelativeLayout usercenterLoan;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout usercenterLogin;

  @NonNull
  public final android.widget.TextView usercenterLoginText;

  @NonNull
  public final android.widget.TextView usercenterPhone;


  /**
   * Parameter order is not slot order: the subclass passes slots 6, 3, 5, 1, 2 and 4, each found
   * by view id.
   */
  protected LayoutUsercenterHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView usercenterAccountValue, android.widget.RelativeLayout usercenterAccoutInfo, android.widget.RelativeLayout usercenterLoan, androidx.constraintlayout.widget.ConstraintLayout usercenterLogin, android.widget.TextView usercenterLoginText, android.widget.TextView usercenterPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.usercenterAccountValue = usercenterAccountValue;
    this.usercenterAccoutInfo = usercenterAccoutInfo;
    this.usercenterLoan = usercenterLoan;
    this.usercenterLogin = usercenterLogin;
    this.usercenterLoginText = usercenterLoginText;
    this.usercenterPhone = usercenterPhone;
  }

  @NonNull
  public static LayoutUsercenterHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutUsercenterHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUsercenterHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root is not attached anywhere.
    return ViewDataBinding.<LayoutUsercenterHeadBinding>inflateInternal(inflater, R.layout.layout_usercenter_head, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutUsercenterHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or at the two-argument form, with this layout's resource
    // id.
    return ViewDataBinding.<LayoutUsercenterHeadBinding>inflateInternal(inflater, R.layout.layout_usercenter_head, root, attachToRoot, component);
  }

  public static LayoutUsercenterHeadBinding bind(@NonNull View view) {
    // For a view already inflated from layout_usercenter_head.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUsercenterHeadBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutUsercenterHeadBinding)bind(component, view, R.layout.layout_usercenter_head);
  }
}
