/*
 * Exposes the recycler view and refresh layout of activity_quota_center, with static factories
 * that inflate a new view tree or bind an existing one. Overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which hand the layout id to the
 * library. There is no bindable variable, so callers only read the two view fields.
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
 * Holds the views of activity_quota_center. A subclass supplies the setters and the binding pass.
 */
public abstract class ActivityQuotaCenterBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerContainer;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * Stores views the subclass found; argument order there must match these parameters.
   */
  protected ActivityQuotaCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerContainer, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerContainer = recyclerContainer;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static ActivityQuotaCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQuotaCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root, but the binding still wraps the
    // layout's own root view.
    return ViewDataBinding.<ActivityQuotaCenterBinding>inflateInternal(inflater, R.layout.activity_quota_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuotaCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQuotaCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add getRoot() to a view tree.
    return ViewDataBinding.<ActivityQuotaCenterBinding>inflateInternal(inflater, R.layout.activity_quota_center, null, false, component);
  }

  public static ActivityQuotaCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuotaCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_quota_center layout; the base bind result is cast
    // here.
    return (ActivityQuotaCenterBinding)bind(component, view, R.layout.activity_quota_center);
  }
}
