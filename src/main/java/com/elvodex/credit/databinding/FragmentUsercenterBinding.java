/*
 * Declares the user-center layout's list and refresh container plus one bindable adapter variable.
 * The subclass implements setAdapter to store the adapter in mAdapter and schedule a pass that
 * gives it to the list; getAdapter returns the stored field. Each static inflate and bind overload
 * fills in the default component and reaches the library with R.layout.fragment_usercenter.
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
 * Binding for fragment_usercenter.
 */
public abstract class FragmentUsercenterBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerContainer;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * Protected so the subclass's setAdapter can assign it. It is null until an adapter is set.
   */
  @Bindable
  protected pp.elvodex.credit.index.model.UserCenterAdapter mAdapter;


  /**
   * Takes only two views, the list and the refresh container, in that order.
   */
  protected FragmentUsercenterBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerContainer, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerContainer = recyclerContainer;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Callers go through this rather than the field, so that the list is updated on the next pass.
   */
  public abstract void setAdapter(@Nullable pp.elvodex.credit.index.model.UserCenterAdapter adapter);

  @Nullable
  public pp.elvodex.credit.index.model.UserCenterAdapter getAdapter() {
    // Returns the stored adapter, or null if none has been set or null was set.
    return mAdapter;
  }

  @NonNull
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentUsercenterBinding>inflateInternal(inflater, R.layout.fragment_usercenter, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentUsercenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUsercenterBinding>inflateInternal(inflater, R.layout.fragment_usercenter, root, attachToRoot, component);
  }

  public static FragmentUsercenterBinding bind(@NonNull View view) {
    // Wraps an existing view of fragment_usercenter, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUsercenterBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentUsercenterBinding)bind(component, view, R.layout.fragment_usercenter);
  }
}
