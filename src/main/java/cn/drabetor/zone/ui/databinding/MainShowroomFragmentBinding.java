/*
 * Exposes the eight views of the main_showroom_fragment layout as final fields and offers static
 * factories that produce a binding for that layout. The inflate overloads that take no component
 * fetch DataBindingUtil's default component and pass it to the deprecated overloads. Those
 * overloads hand the layout id to ViewDataBinding.inflateInternal. The bind pair follows the same
 * route for a view that has already been inflated. A concrete subclass supplies the view instances
 * through the protected constructor, so the fields cannot change once construction ends.
 */
package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabetor.zone.ui.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MainShowroomFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tvNumbers;

  @NonNull
  public final TextView tvPageName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SurfaceView videoSurfaceView;

  /**
   * The superclass first records the component, the root and the count of observed local fields,
   * then each view reference is stored. Several parameters share the TextView type, so a caller
   * that swaps their order still compiles but fills the wrong field.
   */
  protected MainShowroomFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMode, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      LinearLayout tabContainer, TextView tvNumbers, TextView tvPageName, TextView tvTitle,
      SurfaceView videoSurfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMode = ivMode;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tabContainer = tabContainer;
    this.tvNumbers = tvNumbers;
    this.tvPageName = tvPageName;
    this.tvTitle = tvTitle;
    this.videoSurfaceView = videoSurfaceView;
  }

  @NonNull
  public static MainShowroomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set, and it is passed through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainShowroomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Standard LayoutInflater rules apply. With attachToRoot false, root only supplies layout
    // parameters. With true, the inflated view is also added to root.
    return ViewDataBinding.<MainShowroomFragmentBinding>inflateInternal(inflater, R.layout.main_showroom_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MainShowroomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainShowroomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null root and false leaves the view unattached and without parent layout
    // parameters.
    return ViewDataBinding.<MainShowroomFragmentBinding>inflateInternal(inflater, R.layout.main_showroom_fragment, null, false, component);
  }

  public static MainShowroomFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainShowroomFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns the general ViewDataBinding type, hence the cast to this
    // layout's binding.
    return (MainShowroomFragmentBinding)bind(component, view, R.layout.main_showroom_fragment);
  }
}
