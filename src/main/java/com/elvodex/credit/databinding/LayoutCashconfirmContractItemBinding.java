/*
 * Holds the single title text view of the cash confirm contract item layout and offers static
 * inflate and bind entry points for it. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which inflate or bind
 * layout_cashconfirm_contract_item.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

/**
 * Carries no bindable variables, so callers reach the title only through the contractItemTitle
 * field.
 */
public abstract class LayoutCashconfirmContractItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView contractItemTitle;

  protected LayoutCashconfirmContractItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contractItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contractItemTitle = contractItemTitle;
  }

  @NonNull
  public static LayoutCashconfirmContractItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCashconfirmContractItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCashconfirmContractItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached.
    return ViewDataBinding.<LayoutCashconfirmContractItemBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_contract_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCashconfirmContractItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; root then must not be null for
    // that to take effect.
    return ViewDataBinding.<LayoutCashconfirmContractItemBinding>inflateInternal(inflater, R.layout.layout_cashconfirm_contract_item, root, attachToRoot, component);
  }

  public static LayoutCashconfirmContractItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCashconfirmContractItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from this layout; bind(View) is the shorter entry and
    // supplies the default component.
    return (LayoutCashconfirmContractItemBinding)bind(component, view, R.layout.layout_cashconfirm_contract_item);
  }
}
