/*
 * Abstract binding for activity_bind_bankcard that exposes a single UnDragViewPager and declares
 * no bindable variables. A subclass constructor passes that view in. The static factories inflate
 * or bind R.layout.activity_bind_bankcard, supplying DataBindingUtil's default component when none
 * is given.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.widget.UnDragViewPager;

public abstract class ActivityBindBankcardBinding extends ViewDataBinding {
  @NonNull
  public final UnDragViewPager homeViewpage;

  /**
   * The subclass supplies the single pager view, and _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ActivityBindBankcardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnDragViewPager homeViewpage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeViewpage = homeViewpage;
  }

  @NonNull
  public static ActivityBindBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindBankcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the hierarchy detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBindBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false keep the new views detached until the caller adds getRoot().
    return ViewDataBinding.<ActivityBindBankcardBinding>inflateInternal(inflater, R.layout.activity_bind_bankcard, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBindBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated hierarchy is added to root.
    return ViewDataBinding.<ActivityBindBankcardBinding>inflateInternal(inflater, R.layout.activity_bind_bankcard, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBindBankcardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_bind_bankcard.
    return (ActivityBindBankcardBinding)bind(component, view, R.layout.activity_bind_bankcard);
  }

  public static ActivityBindBankcardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
