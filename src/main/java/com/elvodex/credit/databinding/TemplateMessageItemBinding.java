/*
 * Declares the typed binding for the message row layout. It holds the bound MessageItem and offers
 * static factories that either inflate that layout or bind an existing view of it. Subclasses
 * supply setItem. Each factory without a component argument delegates to its deprecated overload
 * with DataBindingUtil's default component, and the cast assumes the layout resolves to this
 * binding type.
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

import pp.elvodex.credit.index.model.bean.MessageItem;

public abstract class TemplateMessageItemBinding extends ViewDataBinding {
  /**
   * Marked bindable so that notifyPropertyChanged with the item's id reaches observers. Subclasses
   * write it in setItem.
   */
  @Bindable
  protected MessageItem mItem;

  protected TemplateMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable MessageItem item);

  @Nullable
  public MessageItem getItem() {
    return mItem;
  }

  public static TemplateMessageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateMessageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TemplateMessageItemBinding)bind(component, view, R.layout.template_message_item);
  }

  @NonNull
  public static TemplateMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TemplateMessageItemBinding)inflateInternal(inflater, R.layout.template_message_item, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the row is inflated detached, without parent layout params.
    return (TemplateMessageItemBinding)inflateInternal(inflater, R.layout.template_message_item, null, false, component);
  }
}
