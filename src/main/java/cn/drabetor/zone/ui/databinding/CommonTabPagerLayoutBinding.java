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
import cn.drabetor.zone.ui.common.widget.view.TopBar;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.common_tab_pager_layout that holds the top bar, the tab row and the pager
 * the tabs follow. Each field is final and set once in the constructor.
 */
public abstract class CommonTabPagerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommonTabPagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, TopBar topBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static CommonTabPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonTabPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommonTabPagerLayoutBinding>inflateInternal(inflater, R.layout.common_tab_pager_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommonTabPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonTabPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommonTabPagerLayoutBinding>inflateInternal(inflater, R.layout.common_tab_pager_layout, null, false, component);
  }

  public static CommonTabPagerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonTabPagerLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of common_tab_pager_layout, or the cast fails.
    return (CommonTabPagerLayoutBinding)bind(component, view, R.layout.common_tab_pager_layout);
  }
}
