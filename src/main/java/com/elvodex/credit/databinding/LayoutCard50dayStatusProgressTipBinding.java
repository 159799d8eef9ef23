/*
 * Gives typed access to the progress bar and three text views of
 * layout_card_50day_status_progress_tip, plus the bindable Card50DayStatusProgressTipItem that
 * drives them. Callers create it with an inflate overload, which ends in
 * ViewDataBinding.inflateInternal with this layout id, or attach it to an existing view with bind.
 * Writing the item into the views belongs to a subclass through the abstract setItem.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.widget.card.bean.Card50DayStatusProgressTipItem;

public abstract class LayoutCard50dayStatusProgressTipBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Set through a subclass's setItem and read back by getItem, which returns null until then.
   */
  @Bindable
  protected Card50DayStatusProgressTipItem mItem;

  /**
   * Stores the four views the subclass has already located. The local field count goes to the base
   * class.
   */
  protected LayoutCard50dayStatusProgressTipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressCircular, TextView textView, TextView textView1,
      TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCircular = progressCircular;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  /**
   * Abstract, so the subclass decides which of the item's values reach which view.
   */
  public abstract void setItem(@Nullable Card50DayStatusProgressTipItem item);

  @Nullable
  public Card50DayStatusProgressTipItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutCard50dayStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCard50dayStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the layout joins root. When false, root only lends layout params.
    return ViewDataBinding.<LayoutCard50dayStatusProgressTipBinding>inflateInternal(inflater, R.layout.layout_card_50day_status_progress_tip, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCard50dayStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCard50dayStatusProgressTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached layout without parent layout params.
    return ViewDataBinding.<LayoutCard50dayStatusProgressTipBinding>inflateInternal(inflater, R.layout.layout_card_50day_status_progress_tip, null, false, component);
  }

  public static LayoutCard50dayStatusProgressTipBinding bind(@NonNull View view) {
    // Attaches to an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCard50dayStatusProgressTipBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of this layout, or the cast of the binding the base class finds fails.
    return (LayoutCard50dayStatusProgressTipBinding)bind(component, view, R.layout.layout_card_50day_status_progress_tip);
  }
}
