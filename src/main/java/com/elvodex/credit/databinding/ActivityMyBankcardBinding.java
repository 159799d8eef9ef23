/*
 * Holds typed references to the views of the activity_my_bankcard layout and two bindable
 * variables: an adapter for the card list and a click delegate, which the concrete binding pushes
 * into those views. The static inflate overloads build the view tree from the layout and return
 * its binding. The bind overloads wrap a view that was already inflated. Each overload without a
 * component argument delegates to the one that takes DataBindingUtil's default component. Callers
 * reach the views through the final fields, which are set once in the constructor.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvodex.credit.R;

import pp.elvodex.credit.bankcard.model.MyBankCardAdapter;
import pp.elvodex.credit.bankcard.view.activity.MyBankCardActivity;

public abstract class ActivityMyBankcardBinding extends ViewDataBinding {
  @NonNull
  public final TextView myBankcardAdd1;

  @NonNull
  public final TextView myBankcardAdd2;

  @NonNull
  public final Group myBankcardHasCards;

  @NonNull
  public final Group myBankcardNoCards;

  @NonNull
  public final ImageView myBankcardRoundIcon;

  @NonNull
  public final TextView myBankcardTip1;

  @NonNull
  public final RecyclerView recyclerContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Read back by getAdapter; the subclass's setAdapter also marks the binding dirty, so the list
   * view receives it on the next rebind.
   */
  @Bindable
  protected MyBankCardAdapter mAdapter;

  /**
   * Held as the current target for the add-card clicks; it is read when a click happens, so a new
   * delegate takes effect without a rebind.
   */
  @Bindable
  protected MyBankCardActivity.ClickDelegate mClickDelegate;

  /**
   * The local field count tells ViewDataBinding how many observable fields to track. The views are
   * stored exactly as the concrete binding passes them.
   */
  protected ActivityMyBankcardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView myBankcardAdd1, TextView myBankcardAdd2, Group myBankcardHasCards,
      Group myBankcardNoCards, ImageView myBankcardRoundIcon, TextView myBankcardTip1,
      RecyclerView recyclerContainer, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myBankcardAdd1 = myBankcardAdd1;
    this.myBankcardAdd2 = myBankcardAdd2;
    this.myBankcardHasCards = myBankcardHasCards;
    this.myBankcardNoCards = myBankcardNoCards;
    this.myBankcardRoundIcon = myBankcardRoundIcon;
    this.myBankcardTip1 = myBankcardTip1;
    this.recyclerContainer = recyclerContainer;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Abstract so that the concrete binding can flag the change and schedule a rebind; getAdapter
   * only returns the stored field.
   */
  public abstract void setAdapter(@Nullable MyBankCardAdapter adapter);

  @Nullable
  public MyBankCardAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setClickDelegate(@Nullable MyBankCardActivity.ClickDelegate clickDelegate);

  @Nullable
  public MyBankCardActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static ActivityMyBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyBankcardBinding>inflateInternal(inflater, R.layout.activity_my_bankcard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyBankcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyBankcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no parent layout parameters until the
    // caller adds it somewhere.
    return ViewDataBinding.<ActivityMyBankcardBinding>inflateInternal(inflater, R.layout.activity_my_bankcard, null, false, component);
  }

  public static ActivityMyBankcardBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_my_bankcard, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyBankcardBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up against activity_my_bankcard's layout id and casts the result to this
    // type.
    return (ActivityMyBankcardBinding)bind(component, view, R.layout.activity_my_bankcard);
  }
}
