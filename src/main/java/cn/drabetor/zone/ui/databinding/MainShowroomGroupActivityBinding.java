/*
 * Holds typed references to the top bar, refresh layout and list of the
 * main_showroom_group_activity layout, and provides static ways to obtain them. Each inflate
 * overload either supplies DataBindingUtil's default component or takes one explicitly, then calls
 * ViewDataBinding.inflateInternal with this layout id. bind attaches to a view that is already
 * inflated instead. The fields are set once by a subclass through the protected constructor and
 * stay fixed after that.
 */
package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.TopBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MainShowroomGroupActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TopBar topBar;

  /**
   * The superclass stores the component, the root and the observed-field count before the three
   * views are assigned. The subclass must pass the views in this parameter order.
   */
  protected MainShowroomGroupActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topBar = topBar;
  }

  @NonNull
  public static MainShowroomGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which can be null, and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainShowroomGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters. When it is true, the new view
    // is also added to root.
    return ViewDataBinding.<MainShowroomGroupActivityBinding>inflateInternal(inflater, R.layout.main_showroom_group_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MainShowroomGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainShowroomGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false produces a detached view that has no parent layout
    // parameters.
    return ViewDataBinding.<MainShowroomGroupActivityBinding>inflateInternal(inflater, R.layout.main_showroom_group_activity, null, false, component);
  }

  public static MainShowroomGroupActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainShowroomGroupActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the general ViewDataBinding returned by the superclass to this layout's
    // type.
    return (MainShowroomGroupActivityBinding)bind(component, view, R.layout.main_showroom_group_activity);
  }
}
