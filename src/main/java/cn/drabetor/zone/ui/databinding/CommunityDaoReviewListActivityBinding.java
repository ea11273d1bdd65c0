package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout;
import cn.drabetor.zone.ui.common.widget.view.TopBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.community_dao_review_list_activity that holds its collapsing header and top
 * bar, the sort switch and the refreshable review list. Each field is final and set once in the
 * constructor.
 */
public abstract class CommunityDaoReviewListActivityBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingTopBarLayout collapsing;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView tvSort;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityDaoReviewListActivityBinding(Object _bindingComponent, View _root, int
      _localFieldCount, CollapsingTopBarLayout collapsing, ComposeView composeHeader, RecyclerView
      recyclerView, SmartRefreshLayout refreshLayout, TopBar topBar, TextView tvSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsing = collapsing;
    this.composeHeader = composeHeader;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topBar = topBar;
    this.tvSort = tvSort;
  }

  @NonNull
  public static CommunityDaoReviewListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoReviewListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityDaoReviewListActivityBinding>inflateInternal(inflater, R.layout.community_dao_review_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityDaoReviewListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoReviewListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityDaoReviewListActivityBinding>inflateInternal(inflater, R.layout.community_dao_review_list_activity, null, false, component);
  }

  public static CommunityDaoReviewListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityDaoReviewListActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_dao_review_list_activity, or the cast fails.
    return (CommunityDaoReviewListActivityBinding)bind(component, view, R.layout.community_dao_review_list_activity);
  }
}
