/*
 * Holds references to the FollowTopBar and ViewPager2 of the mine_profile_follow_activity layout
 * and provides factories for the binding. Overloads without a component look up DataBindingUtil's
 * default component and delegate to the deprecated overloads. Those overloads pass the layout id
 * to ViewDataBinding.inflateInternal. bind covers views that were inflated elsewhere. The two
 * fields are assigned once, by a subclass, through the protected constructor.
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
import cn.drabetor.zone.ui.page.mine.profile.follow.FollowTopBar;

public abstract class MineProfileFollowActivityBinding extends ViewDataBinding {
  @NonNull
  public final FollowTopBar topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The superclass records the component, the root and the count of observed local fields, and
   * then the two views are stored.
   */
  protected MineProfileFollowActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FollowTopBar topBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MineProfileFollowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component can be null and is passed along as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineProfileFollowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only supplies layout parameters. If it is true, the inflated
    // view is also added as a child of root.
    return ViewDataBinding.<MineProfileFollowActivityBinding>inflateInternal(inflater, R.layout.mine_profile_follow_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MineProfileFollowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineProfileFollowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false produce a view with no parent and no parent layout parameters.
    return ViewDataBinding.<MineProfileFollowActivityBinding>inflateInternal(inflater, R.layout.mine_profile_follow_activity, null, false, component);
  }

  public static MineProfileFollowActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineProfileFollowActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast turns the superclass's general ViewDataBinding into this layout's type.
    return (MineProfileFollowActivityBinding)bind(component, view, R.layout.mine_profile_follow_activity);
  }
}
