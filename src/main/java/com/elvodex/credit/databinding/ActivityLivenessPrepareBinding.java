/*
 * Gives typed access to the views of the activity_liveness_prepare layout and declares two
 * bindable variables, a LivenessPrepareActivity click delegate and a LivenessViewModel item. The
 * static inflate and bind methods hand R.layout.activity_liveness_prepare to ViewDataBinding,
 * using DataBindingUtil's default component when the caller gives none, and return the concrete
 * subclass built for that layout. The constructor fills the view fields once, and the variable
 * setters are abstract so that the subclass decides how a change is recorded.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.liveness.view.LivenessPrepareActivity;
import pp.elvodex.credit.liveness.viewmodel.LivenessViewModel;

public abstract class ActivityLivenessPrepareBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartLivness;

  @NonNull
  public final View livenessLine1;

  @NonNull
  public final View livenessLine2;

  @NonNull
  public final ImageView livingImageButton;

  @NonNull
  public final RelativeLayout llTip;

  /**
   * Receives taps on the start button and the image button; the subclass reads it at click time.
   */
  @Bindable
  protected LivenessPrepareActivity.ClickDelegate mClickDelegate;

  /**
   * Held for the layout but not read by any binding in the implementation.
   */
  @Bindable
  protected LivenessViewModel mItem;

  /**
   * The implementation passes 0 for _localFieldCount because it observes no LiveData or observable
   * fields.
   */
  protected ActivityLivenessPrepareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStartLivness, View livenessLine1, View livenessLine2, ImageView livingImageButton,
      RelativeLayout llTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartLivness = btnStartLivness;
    this.livenessLine1 = livenessLine1;
    this.livenessLine2 = livenessLine2;
    this.livingImageButton = livingImageButton;
    this.llTip = llTip;
  }

  /**
   * Implementations record the change and request a rebind; a null delegate makes both taps do
   * nothing.
   */
  public abstract void setClickDelegate(@Nullable LivenessPrepareActivity.ClickDelegate ClickDelegate);

  @Nullable
  public LivenessPrepareActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  /**
   * Implementations may just store the value, since nothing in the layout's bindings reads it.
   */
  public abstract void setItem(@Nullable LivenessViewModel Item);

  @Nullable
  public LivenessViewModel getItem() {
    return mItem;
  }

  /**
   * Inflates the layout under root, attaching it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityLivenessPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivenessPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the result is never attached to a parent.
   */
  @Deprecated
  @NonNull
  public static ActivityLivenessPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLivenessPrepareBinding>inflateInternal(inflater, R.layout.activity_liveness_prepare, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLivenessPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLivenessPrepareBinding>inflateInternal(inflater, R.layout.activity_liveness_prepare, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from this layout; the cast in the overload below
   * depends on that.
   */
  public static ActivityLivenessPrepareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivenessPrepareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLivenessPrepareBinding)bind(component, view, R.layout.activity_liveness_prepare);
  }
}
