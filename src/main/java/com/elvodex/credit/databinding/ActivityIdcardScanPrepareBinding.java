/*
 * Gives typed access to the views of the activity_idcard_scan_prepare layout and declares two
 * bindable variables, a click delegate and an OcrViewModel item. The static inflate and bind
 * methods pass R.layout.activity_idcard_scan_prepare to ViewDataBinding, using DataBindingUtil's
 * default component when the caller gives none, and return the concrete subclass built for that
 * layout. The constructor fills the view fields once, so callers reach widgets through them
 * instead of looking views up. The variable setters are abstract so that the subclass can record
 * which value changed and schedule a rebind.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.ocr.view.IdCardScanPrepareActivity;
import pp.elvodex.credit.ocr.viewmodel.OcrViewModel;

public abstract class ActivityIdcardScanPrepareBinding extends ViewDataBinding {
  @NonNull
  public final TextView backPhotoAlbum;

  @NonNull
  public final TextView frontPhotoAlbum;

  @NonNull
  public final TextView idCard;

  @NonNull
  public final TextView idName;

  @NonNull
  public final ImageView idcardPrepaerIv1;

  @NonNull
  public final ImageView idcardPrepaerIv2;

  @NonNull
  public final LinearLayout llBackSuccess;

  @NonNull
  public final LinearLayout llFrontSuccess;

  @NonNull
  public final LinearLayout llIdInfo;

  @NonNull
  public final RelativeLayout ocrTitle;

  @NonNull
  public final TextView tvNextStep;

  /**
   * Receives the screen's click callbacks; the subclass reads it when a click arrives, not when
   * bindings run.
   */
  @Bindable
  protected IdCardScanPrepareActivity.ClickDelegate mClickDelegate;

  /**
   * View model whose button-state LiveData drives the next-step view; the subclass observes it
   * through local field slot 0.
   */
  @Bindable
  protected OcrViewModel mItem;

  /**
   * _localFieldCount is how many observable values the subclass tracks; the implementation passes
   * 1, for the item's button-state LiveData.
   */
  protected ActivityIdcardScanPrepareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backPhotoAlbum, TextView frontPhotoAlbum, TextView idCard, TextView idName,
      ImageView idcardPrepaerIv1, ImageView idcardPrepaerIv2, LinearLayout llBackSuccess,
      LinearLayout llFrontSuccess, LinearLayout llIdInfo, RelativeLayout ocrTitle,
      TextView tvNextStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backPhotoAlbum = backPhotoAlbum;
    this.frontPhotoAlbum = frontPhotoAlbum;
    this.idCard = idCard;
    this.idName = idName;
    this.idcardPrepaerIv1 = idcardPrepaerIv1;
    this.idcardPrepaerIv2 = idcardPrepaerIv2;
    this.llBackSuccess = llBackSuccess;
    this.llFrontSuccess = llFrontSuccess;
    this.llIdInfo = llIdInfo;
    this.ocrTitle = ocrTitle;
    this.tvNextStep = tvNextStep;
  }

  /**
   * Implementations store the delegate and mark it changed; a null delegate makes clicks do
   * nothing.
   */
  public abstract void setClickDelegate(@Nullable IdCardScanPrepareActivity.ClickDelegate ClickDelegate);

  @Nullable
  public IdCardScanPrepareActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind so the LiveData
   * registration moves to the new model.
   */
  public abstract void setItem(@Nullable OcrViewModel Item);

  @Nullable
  public OcrViewModel getItem() {
    return mItem;
  }

  /**
   * Inflates the layout under root, attaching it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityIdcardScanPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the layout's root layout params are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityIdcardScanPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the result is never attached to a parent.
   */
  @Deprecated
  @NonNull
  public static ActivityIdcardScanPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIdcardScanPrepareBinding>inflateInternal(inflater, R.layout.activity_idcard_scan_prepare, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityIdcardScanPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIdcardScanPrepareBinding>inflateInternal(inflater, R.layout.activity_idcard_scan_prepare, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from this layout; the cast in the overload below
   * depends on that.
   */
  public static ActivityIdcardScanPrepareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIdcardScanPrepareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIdcardScanPrepareBinding)bind(component, view, R.layout.activity_idcard_scan_prepare);
  }
}
