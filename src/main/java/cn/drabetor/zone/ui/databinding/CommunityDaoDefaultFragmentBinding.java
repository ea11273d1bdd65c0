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
import cn.drabetor.zone.ui.page.community.dao.deafult.widget.IndicatorView;

/**
 * Binding for R.layout.community_dao_default_fragment that holds the compose header above the
 * lists, and the list pager with its indicator. Each field is final and set once in the
 * constructor.
 */
public abstract class CommunityDaoDefaultFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityDaoDefaultFragmentBinding(Object _bindingComponent, View _root, int
      _localFieldCount, ComposeView composeTop, IndicatorView indicatorView, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeTop = composeTop;
    this.indicatorView = indicatorView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static CommunityDaoDefaultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoDefaultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityDaoDefaultFragmentBinding>inflateInternal(inflater, R.layout.community_dao_default_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityDaoDefaultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoDefaultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityDaoDefaultFragmentBinding>inflateInternal(inflater, R.layout.community_dao_default_fragment, null, false, component);
  }

  public static CommunityDaoDefaultFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityDaoDefaultFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_dao_default_fragment, or the cast fails.
    return (CommunityDaoDefaultFragmentBinding)bind(component, view, R.layout.community_dao_default_fragment);
  }
}
