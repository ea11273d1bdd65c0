package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding for R.layout.community_post_detail_activity that holds its collapsing header and top bar,
 * the post description, the comment list and the bottom bar; the content fragment goes into
 * main_container by id. Each field is final and set once in the constructor.
 */
public abstract class CommunityPostDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView bottomContainer;

  @NonNull
  public final CollapsingTopBarLayout collapsing;

  @NonNull
  public final ComposeView composeEmpty;

  @NonNull
  public final ComposeView descContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FrameLayout topBarPlaceholder;

  @NonNull
  public final TextView tvIndicator;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityPostDetailActivityBinding(Object _bindingComponent, View _root, int
      _localFieldCount, ComposeView bottomContainer, CollapsingTopBarLayout collapsing, ComposeView
      composeEmpty, ComposeView descContainer, RecyclerView recyclerView, SmartRefreshLayout
      refreshLayout, TopBar topBar, FrameLayout topBarPlaceholder, TextView tvIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.collapsing = collapsing;
    this.composeEmpty = composeEmpty;
    this.descContainer = descContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topBar = topBar;
    this.topBarPlaceholder = topBarPlaceholder;
    this.tvIndicator = tvIndicator;
  }

  @NonNull
  public static CommunityPostDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityPostDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityPostDetailActivityBinding>inflateInternal(inflater, R.layout.community_post_detail_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityPostDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityPostDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityPostDetailActivityBinding>inflateInternal(inflater, R.layout.community_post_detail_activity, null, false, component);
  }

  public static CommunityPostDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityPostDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_post_detail_activity, or the cast fails.
    return (CommunityPostDetailActivityBinding)bind(component, view, R.layout.community_post_detail_activity);
  }
}
