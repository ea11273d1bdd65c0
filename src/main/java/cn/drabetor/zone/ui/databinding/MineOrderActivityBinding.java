/*
 * Gives typed access to the indicator, top bar and ViewPager2 of the mine_order_activity layout
 * and offers factories for the binding. The component-less inflate overloads fetch
 * DataBindingUtil's default component and forward to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal with the layout id. bind wraps an existing view through the
 * superclass bind. Fields are set once by a subclass and cannot be reassigned.
 */
package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.TextIndicator;
import cn.drabetor.zone.ui.common.widget.view.TopBar;

public abstract class MineOrderActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextIndicator indicator;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The superclass records the component, the root and the local field count before the views are
   * assigned. The subclass must supply the views in exactly this order.
   */
  protected MineOrderActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextIndicator indicator, TopBar topBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MineOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component, which may be null, is forwarded unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false means root provides only layout parameters. attachToRoot true also adds
    // the view to root.
    return ViewDataBinding.<MineOrderActivityBinding>inflateInternal(inflater, R.layout.mine_order_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MineOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null root and false yields a view with no parent and no parent layout
    // parameters.
    return ViewDataBinding.<MineOrderActivityBinding>inflateInternal(inflater, R.layout.mine_order_activity, null, false, component);
  }

  public static MineOrderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineOrderActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns ViewDataBinding, so the result is cast to this type.
    return (MineOrderActivityBinding)bind(component, view, R.layout.mine_order_activity);
  }
}
