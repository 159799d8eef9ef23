/*
 * Declares the six views of layout_getcash_reject (qs1Answer, qs1Shut, qs2Answer, qs2Shut,
 * titleFailReason, tvConfirm) as final fields, along with the static ways to obtain a binding.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_getcash_reject, and every bind overload ends in ViewDataBinding.bind for a view
 * that already exists. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 * The fields are set once, by a subclass constructor that hands over the views it mapped.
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
 * Holds the views of layout_getcash_reject. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutGetcashRejectBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView qs1Answer;

  @NonNull
  public final android.widget.ImageView qs1Shut;

  @NonNull
  public final android.widget.TextView qs2Answer;

  @NonNull
  public final android.widget.ImageView qs2Shut;

  @NonNull
  public final android.widget.TextView titleFailReason;

  @NonNull
  public final android.widget.TextView tvConfirm;

  /**
   * The views arrive already cast and are stored as given, so the argument order must match the
   * subclass's bindings array. _localFieldCount is passed through to ViewDataBinding.
   */
  protected LayoutGetcashRejectBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView qs1Answer, android.widget.ImageView qs1Shut, android.widget.TextView qs2Answer, android.widget.ImageView qs2Shut, android.widget.TextView titleFailReason, android.widget.TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qs1Answer = qs1Answer;
    this.qs1Shut = qs1Shut;
    this.qs2Answer = qs2Answer;
    this.qs2Shut = qs2Shut;
    this.titleFailReason = titleFailReason;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static LayoutGetcashRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetcashRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<LayoutGetcashRejectBinding>inflateInternal(inflater, R.layout.layout_getcash_reject, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGetcashRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGetcashRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the view is inflated detached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<LayoutGetcashRejectBinding>inflateInternal(inflater, R.layout.layout_getcash_reject, null, false, component);
  }

  public static LayoutGetcashRejectBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGetcashRejectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_getcash_reject, because
    // ViewDataBinding.bind resolves the binding by this layout id.
    return (LayoutGetcashRejectBinding)bind(component, view, R.layout.layout_getcash_reject);
  }
}
