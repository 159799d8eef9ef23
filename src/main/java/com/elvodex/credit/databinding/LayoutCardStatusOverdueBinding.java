/*
 * Declares the typed view handle for the overdue status card. It has three public view fields set
 * once by the subclass constructor, a bindable CardStatusOverdueItem slot, and static factories
 * that either inflate layout_card_status_overdue or attach to a view already inflated from it.
 * getItem returns the last value the subclass stored through setItem, which is null until then.
 * Overloads without a component argument pass DataBindingUtil's default component to their
 * deprecated twins.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.widget.card.bean.CardStatusOverdueItem;

public abstract class LayoutCardStatusOverdueBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout linearLayout;
    @NonNull
    public final TextView textView2;
    /**
     * The subclass fills textView3 with the item's button text. linearLayout and textView2 are
     * only located by id.
     */
    @NonNull
    public final TextView textView3;
    /**
     * Protected so the subclass setItem can write it. The subclass announces changes to it as
     * property id 3.
     */
    @Bindable
    protected CardStatusOverdueItem mItem;

    protected LayoutCardStatusOverdueBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout linearLayout
        , TextView textView2
        , TextView textView3
    ) {
        // The subclass passes 0 for _localFieldCount, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }
    public abstract void setItem(@Nullable CardStatusOverdueItem Item);
    @Nullable
    public CardStatusOverdueItem getItem() {
        return mItem;
    }

    @NonNull
    public static LayoutCardStatusOverdueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutCardStatusOverdueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params, and when attachToRoot is true the inflated layout is also
        // added to root.
        return (LayoutCardStatusOverdueBinding)ViewDataBinding.<LayoutCardStatusOverdueBinding>inflateInternal(inflater, R.layout.layout_card_status_overdue, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutCardStatusOverdueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutCardStatusOverdueBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the inflated views have no parent and stay detached.
        return (LayoutCardStatusOverdueBinding)ViewDataBinding.<LayoutCardStatusOverdueBinding>inflateInternal(inflater, R.layout.layout_card_status_overdue, null, false, component);
    }
    public static LayoutCardStatusOverdueBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutCardStatusOverdueBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from layout_card_status_overdue and casts the result to
        // this type.
        return (LayoutCardStatusOverdueBinding)bind(component, view, R.layout.layout_card_status_overdue);
    }
}
