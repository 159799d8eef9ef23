/*
 * Declares the binding for the card status layout around one bindable CardStatusDefItem kept in
 * mItem. getItem reads mItem directly, while setItem is left to the subclass, which stores the
 * item and schedules a rebind. The static inflate and bind overloads without a component use
 * DataBindingUtil's default one. They reach inflateInternal or bind with
 * R.layout.layout_def_card_status.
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
 * Binding for layout_def_card_status.
 */
public abstract class LayoutDefCardStatusBinding extends ViewDataBinding {
  /**
   * Set by the subclass's setItem and may be null; while it is null, a binding pass leaves the
   * views as they were.
   */
  @Bindable
  protected pp.elvodex.credit.widget.card.bean.CardStatusDefItem mItem;


  protected LayoutDefCardStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable pp.elvodex.credit.widget.card.bean.CardStatusDefItem item);

  @Nullable
  public pp.elvodex.credit.widget.card.bean.CardStatusDefItem getItem() {
    // Returns what setItem last stored, even before a binding pass has run.
    return mItem;
  }

  @NonNull
  public static LayoutDefCardStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDefCardStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDefCardStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false yields a detached root that the caller adds to a container
    // itself.
    return ViewDataBinding.<LayoutDefCardStatusBinding>inflateInternal(inflater, R.layout.layout_def_card_status, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutDefCardStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDefCardStatusBinding>inflateInternal(inflater, R.layout.layout_def_card_status, root, attachToRoot, component);
  }

  public static LayoutDefCardStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDefCardStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutDefCardStatusBinding)bind(component, view, R.layout.layout_def_card_status);
  }
}
