package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.TopBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.community_dao_review_detail_activity that holds the top bar, the review
 * header and comment list, and the bottom comment, like and share buttons. Each field is final and
 * set once in the constructor.
 */
public abstract class CommunityDaoReviewDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final ImageView ivLikeBottom;

  @NonNull
  public final ImageView ivShareBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvIndicator;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityDaoReviewDetailActivityBinding(Object _bindingComponent, View _root, int
      _localFieldCount, ComposeView composeHeader, ImageView ivLikeBottom, ImageView ivShareBottom,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TopBar topBar, TextView
      tvComment, TextView tvIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeHeader = composeHeader;
    this.ivLikeBottom = ivLikeBottom;
    this.ivShareBottom = ivShareBottom;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topBar = topBar;
    this.tvComment = tvComment;
    this.tvIndicator = tvIndicator;
  }

  @NonNull
  public static CommunityDaoReviewDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoReviewDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityDaoReviewDetailActivityBinding>inflateInternal(inflater, R.layout.community_dao_review_detail_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityDaoReviewDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoReviewDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityDaoReviewDetailActivityBinding>inflateInternal(inflater, R.layout.community_dao_review_detail_activity, null, false, component);
  }

  public static CommunityDaoReviewDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityDaoReviewDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_dao_review_detail_activity, or the cast fails.
    return (CommunityDaoReviewDetailActivityBinding)bind(component, view, R.layout.community_dao_review_detail_activity);
  }
}
