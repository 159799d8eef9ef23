/*
 * Gives typed access to the five views of the bank card item layout and the static ways to get a
 * binding for it. inflate builds the view tree from R.layout.layout_my_bankcard_item, and bind
 * wraps a tree that is already inflated. Each public overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and passes it to the deprecated overload that takes one,
 * so every path ends in inflateInternal or ViewDataBinding.bind. The concrete subclass finds the
 * views and passes them to the constructor, and after that the fields never change.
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
 * Holds the views of layout_my_bankcard_item. A subclass supplies the setters and the binding pass.
 */
public abstract class LayoutMyBankcardItemBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once in the constructor, so it holds the view inflated for
   * this instance for the binding's whole life.
   */
  @NonNull
  public final android.widget.TextView myBankcardItemDesc;

  @NonNull
  public final android.widget.ImageView myBankcardItemIcon2;

  @NonNull
  public final android.widget.TextView myBankcardItemName;

  @NonNull
  public final android.widget.TextView myBankcardItemNum;

  @NonNull
  public final android.widget.TextView myBankcardItemType;

  /**
   * The subclass must pass the views in this exact parameter order; the four TextViews share a
   * type, so swapping two of them would swap the fields without any cast failing.
   */
  protected LayoutMyBankcardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView myBankcardItemDesc, android.widget.ImageView myBankcardItemIcon2, android.widget.TextView myBankcardItemName, android.widget.TextView myBankcardItemNum, android.widget.TextView myBankcardItemType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myBankcardItemDesc = myBankcardItemDesc;
    this.myBankcardItemIcon2 = myBankcardItemIcon2;
    this.myBankcardItemName = myBankcardItemName;
    this.myBankcardItemNum = myBankcardItemNum;
    this.myBankcardItemType = myBankcardItemType;
  }

  @NonNull
  public static LayoutMyBankcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMyBankcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutMyBankcardItemBinding>inflateInternal(inflater, R.layout.layout_my_bankcard_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMyBankcardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMyBankcardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false the tree comes back detached, and the caller adds it to
    // a parent.
    return ViewDataBinding.<LayoutMyBankcardItemBinding>inflateInternal(inflater, R.layout.layout_my_bankcard_item, null, false, component);
  }

  public static LayoutMyBankcardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMyBankcardItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMyBankcardItemBinding)bind(component, view, R.layout.layout_my_bankcard_item);
  }
}
