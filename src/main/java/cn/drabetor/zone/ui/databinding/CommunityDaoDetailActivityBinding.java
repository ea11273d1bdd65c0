package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout;
import cn.drabetor.zone.ui.common.widget.view.TopBar;
import cn.drabetor.zone.ui.page.community.dao.detail.widgets.DaoDetailPageIndicator;

/**
 * Binding for R.layout.community_dao_detail_activity that holds its collapsing header and top bar,
 * the page pager with its indicator, and the publish button. Each field is final and set once in
 * the constructor.
 */
public abstract class CommunityDaoDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingTopBarLayout collapsing;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final DaoDetailPageIndicator indicatorView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ViewPager2 pagerContent;

  @NonNull
  public final TopBar topBar;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityDaoDetailActivityBinding(Object _bindingComponent, View _root, int
      _localFieldCount, CollapsingTopBarLayout collapsing, ComposeView composeHeader,
      DaoDetailPageIndicator indicatorView, ImageView ivAdd, ViewPager2 pagerContent, TopBar topBar)
      {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsing = collapsing;
    this.composeHeader = composeHeader;
    this.indicatorView = indicatorView;
    this.ivAdd = ivAdd;
    this.pagerContent = pagerContent;
    this.topBar = topBar;
  }

  @NonNull
  public static CommunityDaoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityDaoDetailActivityBinding>inflateInternal(inflater, R.layout.community_dao_detail_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityDaoDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityDaoDetailActivityBinding>inflateInternal(inflater, R.layout.community_dao_detail_activity, null, false, component);
  }

  public static CommunityDaoDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityDaoDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_dao_detail_activity, or the cast fails.
    return (CommunityDaoDetailActivityBinding)bind(component, view, R.layout.community_dao_detail_activity);
  }
}
