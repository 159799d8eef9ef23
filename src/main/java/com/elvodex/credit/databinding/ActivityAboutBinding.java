/*
 * Abstract binding for the activity_about layout. It holds final references to the logo, version
 * text, update, wechat and contracts rows and three divider lines, plus one bindable click
 * delegate. A subclass constructor supplies every view, already cast, and implements the delegate
 * setter. Every static factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_about, and uses DataBindingUtil.getDefaultComponent() when no component is
 * passed.
 */
package com.elvodex.credit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.credit.R;

import pp.elvodex.credit.setting.view.AboutActivity;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aboutLogo;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView contractsInfo;

  @NonNull
  public final TextView contractsTips;

  @NonNull
  public final LinearLayout contractsView;

  @NonNull
  public final View usercenterAboutLine1;

  @NonNull
  public final View usercenterAboutLine2;

  @NonNull
  public final View usercenterAboutLine3;

  @NonNull
  public final TextView usercenterAboutUpdateInfo;

  @NonNull
  public final TextView usercenterAboutUpdateTips;

  @NonNull
  public final LinearLayout usercenterAboutUpdateView;

  @NonNull
  public final TextView usercenterAboutWechatInfo;

  @NonNull
  public final TextView usercenterAboutWechatTips;

  @NonNull
  public final LinearLayout usercenterAboutWechatView;

  /**
   * The Impl setter writes this field and the Impl click dispatch reads it at click time, so while
   * it is null every click is ignored.
   */
  @Bindable
  protected AboutActivity.ClickDelegate mClickDelegate;

  /**
   * Views map to fields by position, so swapping two arguments of the same type compiles but binds
   * the wrong views. ActivityAboutBindingImpl passes 0 for _localFieldCount because it observes no
   * fields.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aboutLogo, TextView aboutVersion, TextView contractsInfo, TextView contractsTips,
      LinearLayout contractsView, View usercenterAboutLine1, View usercenterAboutLine2,
      View usercenterAboutLine3, TextView usercenterAboutUpdateInfo,
      TextView usercenterAboutUpdateTips, LinearLayout usercenterAboutUpdateView,
      TextView usercenterAboutWechatInfo, TextView usercenterAboutWechatTips,
      LinearLayout usercenterAboutWechatView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutLogo = aboutLogo;
    this.aboutVersion = aboutVersion;
    this.contractsInfo = contractsInfo;
    this.contractsTips = contractsTips;
    this.contractsView = contractsView;
    this.usercenterAboutLine1 = usercenterAboutLine1;
    this.usercenterAboutLine2 = usercenterAboutLine2;
    this.usercenterAboutLine3 = usercenterAboutLine3;
    this.usercenterAboutUpdateInfo = usercenterAboutUpdateInfo;
    this.usercenterAboutUpdateTips = usercenterAboutUpdateTips;
    this.usercenterAboutUpdateView = usercenterAboutUpdateView;
    this.usercenterAboutWechatInfo = usercenterAboutWechatInfo;
    this.usercenterAboutWechatTips = usercenterAboutWechatTips;
    this.usercenterAboutWechatView = usercenterAboutWechatView;
  }

  /**
   * getClickDelegate returns mClickDelegate directly, so implementations must store the value
   * there.
   */
  public abstract void setClickDelegate(@Nullable AboutActivity.ClickDelegate clickDelegate);

  @Nullable
  public AboutActivity.ClickDelegate getClickDelegate() {
    return mClickDelegate;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root element's layout params are not
    // resolved against any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new hierarchy detached, so the caller must
    // add getRoot() itself.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which generated binding to build. When attachToRoot is
    // true, the hierarchy is added to root.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_about, since the layout id
    // selects the binding class.
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
