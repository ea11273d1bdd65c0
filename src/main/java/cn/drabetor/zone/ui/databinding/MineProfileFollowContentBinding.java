/*
 * Exposes the ComposeView, list and refresh layout of the mine_profile_follow_content layout and
 * offers static factories to create the binding. The inflate overloads either supply
 * DataBindingUtil's default component or accept one explicitly, and each ends in
 * ViewDataBinding.inflateInternal with the layout id. bind wraps a view that was inflated
 * elsewhere. A subclass fixes the three fields at construction through the protected constructor.
 */
package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabetor.zone.ui.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MineProfileFollowContentBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The superclass stores the component, the root and the observed-field count, and then each view
   * is assigned. Callers must pass the views in this order: ComposeView, then list, then refresh
   * layout.
   */
  protected MineProfileFollowContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView composeView, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static MineProfileFollowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which may be null, and defers to the overload that takes
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineProfileFollowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false uses root only for layout parameters. attachToRoot true also inserts the
    // view into root.
    return ViewDataBinding.<MineProfileFollowContentBinding>inflateInternal(inflater, R.layout.mine_profile_follow_content, root, attachToRoot, component);
  }

  @NonNull
  public static MineProfileFollowContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineProfileFollowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false leaves the inflated view detached and without parent layout
    // parameters.
    return ViewDataBinding.<MineProfileFollowContentBinding>inflateInternal(inflater, R.layout.mine_profile_follow_content, null, false, component);
  }

  public static MineProfileFollowContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineProfileFollowContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass returns a ViewDataBinding, so the result is cast to this layout's binding
    // type.
    return (MineProfileFollowContentBinding)bind(component, view, R.layout.mine_profile_follow_content);
  }
}
