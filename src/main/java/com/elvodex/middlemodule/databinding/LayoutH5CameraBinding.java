/*
 * Declares the typed view holder for the layout_h5_camera layout. It holds eight non-null view
 * references: one close image, three plain views and four text labels. They are set once in the
 * constructor and never reassigned. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.layout_h5_camera, and the shorter ones supply DataBindingUtil's default component.
 * The bind overloads attach to a view that was already inflated from this layout. The class is
 * abstract, so callers always receive a concrete subclass instance from these factories.
 */
package com.elvodex.middlemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodex.middlemodule.R;

public abstract class LayoutH5CameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCamera;

  @NonNull
  public final TextView titleGallery;

  @NonNull
  public final TextView titleVideo;

  /**
   * Subclasses pass in the views they found in the inflated layout, in this parameter order;
   * _localFieldCount is the number of observable fields the binding tracks.
   */
  protected LayoutH5CameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, View line1, View line2, View line3, TextView title,
      TextView titleCamera, TextView titleGallery, TextView titleVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.title = title;
    this.titleCamera = titleCamera;
    this.titleGallery = titleGallery;
    this.titleVideo = titleVideo;
  }

  @NonNull
  public static LayoutH5CameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and the caller must add it to a
    // view hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutH5CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutH5CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; with it false, root only
    // supplies layout params.
    return ViewDataBinding.<LayoutH5CameraBinding>inflateInternal(inflater, R.layout.layout_h5_camera, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutH5CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutH5CameraBinding>inflateInternal(inflater, R.layout.layout_h5_camera, null, false, component);
  }

  public static LayoutH5CameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutH5CameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from layout_h5_camera, otherwise the lookup by layout id does not give
    // this type and the cast cannot succeed.
    return (LayoutH5CameraBinding)bind(component, view, R.layout.layout_h5_camera);
  }
}
