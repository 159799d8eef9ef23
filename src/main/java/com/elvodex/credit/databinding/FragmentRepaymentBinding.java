/*
 * Declares the repayment layout's views (a list, a refresh container, a loading-status view and a
 * title bar) plus one bindable adapter variable. The subclass implements setAdapter, which stores
 * the adapter in mAdapter and schedules a pass that hands it to the list; getAdapter returns that
 * field. The static inflate and bind overloads fill in the default binding component and route to
 * the library with R.layout.fragment_repayment.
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
 * Binding for fragment_repayment.
 */
public abstract class FragmentRepaymentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerContainer;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final com.elvodex.middlemodule.widget.statutsview.LoadingStatusView statusView;

  @NonNull
  public final com.elvodex.middlemodule.widget.TitleBar titleBar;

  @Bindable
  protected pp.elvodex.credit.index.model.ReplaymentAdapter mAdapter;


  /**
   * The views arrive in the order list, refresh container, status view, title bar. The subclass
   * must pass each one from its matching slot.
   */
  protected FragmentRepaymentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerContainer, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, com.elvodex.middlemodule.widget.statutsview.LoadingStatusView statusView, com.elvodex.middlemodule.widget.TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerContainer = recyclerContainer;
    this.refreshLayout = refreshLayout;
    this.statusView = statusView;
    this.titleBar = titleBar;
  }

  /**
   * Implementations must store the value and request a rebind. The list changes only during the
   * next pass, not inside this call.
   */
  public abstract void setAdapter(@Nullable pp.elvodex.credit.index.model.ReplaymentAdapter adapter);

  @Nullable
  public pp.elvodex.credit.index.model.ReplaymentAdapter getAdapter() {
    // Returns the last value set. It is null before any setAdapter call and after
    // setAdapter(null).
    return mAdapter;
  }

  @NonNull
  public static FragmentRepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the view is added to root; root may be null when no parent is
    // wanted.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRepaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRepaymentBinding>inflateInternal(inflater, R.layout.fragment_repayment, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRepaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRepaymentBinding>inflateInternal(inflater, R.layout.fragment_repayment, root, attachToRoot, component);
  }

  public static FragmentRepaymentBinding bind(@NonNull View view) {
    // Returns the binding for an existing view of fragment_repayment, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRepaymentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRepaymentBinding)bind(component, view, R.layout.fragment_repayment);
  }
}
