package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;

/**
 * Binding for R.layout.mine_transfer_activity that holds the compose top bar and the record pager.
 * Each field is final and set once in the constructor.
 */
public abstract class MineTransferActivityBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected MineTransferActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView topBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MineTransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineTransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<MineTransferActivityBinding>inflateInternal(inflater, R.layout.mine_transfer_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MineTransferActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineTransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<MineTransferActivityBinding>inflateInternal(inflater, R.layout.mine_transfer_activity, null, false, component);
  }

  public static MineTransferActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineTransferActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of mine_transfer_activity, or the cast fails.
    return (MineTransferActivityBinding)bind(component, view, R.layout.mine_transfer_activity);
  }
}
