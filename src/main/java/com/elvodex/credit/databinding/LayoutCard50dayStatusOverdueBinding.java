/*
 * Gives typed access to three named views of layout_card_50day_status_overdue and to the bindable
 * overdue item that fills them. The inflate overloads all end in ViewDataBinding.inflateInternal
 * with this layout id, and the bind overloads end in the base bind. Filling the views is left to a
 * subclass through the abstract setItem.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.widget.card.bean.CardStatus50DayOverdueItem;

public abstract class LayoutCard50dayStatusOverdueBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Here textView2 is a plain TextView, unlike the limit card's NumberRunningTextView.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * getItem returns this field directly, so it reads null before any setItem.
   */
  @Bindable
  protected CardStatus50DayOverdueItem mItem;

  /**
   * Only stores the views already located by the subclass. The local field count goes to the base
   * class.
   */
  protected LayoutCard50dayStatusOverdueBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, TextView textView2, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  public abstract void setItem(@Nullable CardStatus50DayOverdueItem item);

  @Nullable
  public CardStatus50DayOverdueItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutCard50dayStatusOverdueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCard50dayStatusOverdueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated layout to root. With false, root only provides layout
    // params.
    return ViewDataBinding.<LayoutCard50dayStatusOverdueBinding>inflateInternal(inflater, R.layout.layout_card_50day_status_overdue, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCard50dayStatusOverdueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCard50dayStatusOverdueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, since root is null and attachToRoot is false.
    return ViewDataBinding.<LayoutCard50dayStatusOverdueBinding>inflateInternal(inflater, R.layout.layout_card_50day_status_overdue, null, false, component);
  }

  public static LayoutCard50dayStatusOverdueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCard50dayStatusOverdueBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be this layout's root, or the cast of the found binding fails.
    return (LayoutCard50dayStatusOverdueBinding)bind(component, view, R.layout.layout_card_50day_status_overdue);
  }
}
