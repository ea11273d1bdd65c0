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
import cn.drabetor.zone.ui.page.community.widget.CommunityTopBar;

/**
 * Binding for R.layout.main_community_fragment that holds the community top bar and the page pager
 * it follows. Each field is final and set once in the constructor.
 */
public abstract class MainCommunityFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 pagerContent;

  @NonNull
  public final CommunityTopBar topBar;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected MainCommunityFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 pagerContent, CommunityTopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerContent = pagerContent;
    this.topBar = topBar;
  }

  @NonNull
  public static MainCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<MainCommunityFragmentBinding>inflateInternal(inflater, R.layout.main_community_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MainCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<MainCommunityFragmentBinding>inflateInternal(inflater, R.layout.main_community_fragment, null, false, component);
  }

  public static MainCommunityFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCommunityFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of main_community_fragment, or the cast fails.
    return (MainCommunityFragmentBinding)bind(component, view, R.layout.main_community_fragment);
  }
}
