/*
 * Gives typed access to the four named views of layout_card_50day_status_limit and to the bindable
 * item that fills them. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and every bind overload ends in the base bind. setItem is abstract, so a subclass
 * pushes the item's values into the views. Callers get an instance from a factory here, then hand
 * it an item.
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

import pp.elvodex.credit.widget.NumberRunningTextView;
import pp.elvodex.credit.widget.card.bean.CardStatus50DayLimitItem;

public abstract class LayoutCard50dayStatusLimitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textView;

  /**
   * Typed as NumberRunningTextView rather than TextView, so callers can use that widget's own
   * methods without a cast.
   */
  @NonNull
  public final NumberRunningTextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Returned as is by getItem. It stays null until a subclass's setItem assigns it.
   */
  @Bindable
  protected CardStatus50DayLimitItem mItem;

  /**
   * The views arrive already located by the subclass. This constructor only stores them and passes
   * the local field count on to the base class.
   */
  protected LayoutCard50dayStatusLimitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, TextView textView,
      NumberRunningTextView textView2, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  public abstract void setItem(@Nullable CardStatus50DayLimitItem item);

  @Nullable
  public CardStatus50DayLimitItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutCard50dayStatusLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component set through DataBindingUtil, then delegates to the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCard50dayStatusLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout params and may be null.
    return ViewDataBinding.<LayoutCard50dayStatusLimitBinding>inflateInternal(inflater, R.layout.layout_card_50day_status_limit, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCard50dayStatusLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCard50dayStatusLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the layout is inflated detached, with no parent layout params
    // applied.
    return ViewDataBinding.<LayoutCard50dayStatusLimitBinding>inflateInternal(inflater, R.layout.layout_card_50day_status_limit, null, false, component);
  }

  public static LayoutCard50dayStatusLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCard50dayStatusLimitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of this layout. The cast fails if the binding the base class finds is
    // of another type.
    return (LayoutCard50dayStatusLimitBinding)bind(component, view, R.layout.layout_card_50day_status_limit);
  }
}
