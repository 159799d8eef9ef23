/*
 * Declares the typed view handle for the status-limit card. It has six view fields set once by a
 * subclass constructor, a bindable item slot, and static factories that either inflate
 * layout_card_status_limit or attach to a view already inflated from it. The subclass implements
 * setItem, and getItem returns whatever mItem last held, which is null before any set. Each
 * factory without a component argument delegates to its deprecated twin, passing DataBindingUtil's
 * default component.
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

import pp.elvodex.credit.widget.NumberRunningTextView;
import pp.elvodex.credit.widget.card.bean.CardStatusLimitItem;

public abstract class LayoutCardStatusLimitBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout linearLayout;
    @NonNull
    public final TextView textView;
    /**
     * Typed as NumberRunningTextView rather than TextView, so the subclass binds its value through
     * bindRunningText instead of setText.
     */
    @NonNull
    public final NumberRunningTextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final android.view.View view;
    /**
     * Protected so the subclass setItem can write it. The subclass announces changes to it as
     * property id 3.
     */
    @Bindable
    protected CardStatusLimitItem mItem;

    protected LayoutCardStatusLimitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout linearLayout
        , TextView textView
        , NumberRunningTextView textView2
        , TextView textView3
        , TextView textView4
        , android.view.View view
    ) {
        // The subclass passes 0 for _localFieldCount, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.view = view;
    }
    public abstract void setItem(@Nullable CardStatusLimitItem Item);
    @Nullable
    public CardStatusLimitItem getItem() {
        return mItem;
    }

    @NonNull
    public static LayoutCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params, and when attachToRoot is true the inflated layout is also
        // added to root.
        return (LayoutCardStatusLimitBinding)ViewDataBinding.<LayoutCardStatusLimitBinding>inflateInternal(inflater, R.layout.layout_card_status_limit, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutCardStatusLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so the inflated views have no parent and stay detached.
        return (LayoutCardStatusLimitBinding)ViewDataBinding.<LayoutCardStatusLimitBinding>inflateInternal(inflater, R.layout.layout_card_status_limit, null, false, component);
    }
    public static LayoutCardStatusLimitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutCardStatusLimitBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from layout_card_status_limit and casts the result to
        // this type.
        return (LayoutCardStatusLimitBinding)bind(component, view, R.layout.layout_card_status_limit);
    }
}
