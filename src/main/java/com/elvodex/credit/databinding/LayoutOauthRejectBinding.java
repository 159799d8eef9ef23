/*
 * Offers the static ways to get a binding for R.layout.layout_oauth_reject, which exposes no views
 * and no variables. The inflate overloads build a new view tree, and the bind overloads wrap one
 * already inflated. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload that takes one,
 * so every path ends in inflateInternal or ViewDataBinding.bind.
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
 * Holds the views of layout_oauth_reject. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutOauthRejectBinding extends ViewDataBinding {
  /**
   * The subclass passes 0 here because it observes no fields.
   */
  protected LayoutOauthRejectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutOauthRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOauthRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutOauthRejectBinding>inflateInternal(inflater, R.layout.layout_oauth_reject, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOauthRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOauthRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attach false returns a detached tree, which the caller adds to a
    // parent itself.
    return ViewDataBinding.<LayoutOauthRejectBinding>inflateInternal(inflater, R.layout.layout_oauth_reject, null, false, component);
  }

  public static LayoutOauthRejectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOauthRejectBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutOauthRejectBinding)bind(component, view, R.layout.layout_oauth_reject);
  }
}
