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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.community_square_feed_fragment that holds the refresh layout at its root,
 * the recommended strip and the feed list. Each field is final and set once in the constructor.
 */
public abstract class CommunitySquareFeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerBody;

  @NonNull
  public final RecyclerView recyclerTop;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunitySquareFeedFragmentBinding(Object _bindingComponent, View _root, int
      _localFieldCount, RecyclerView recyclerBody, RecyclerView recyclerTop, SmartRefreshLayout
      refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerBody = recyclerBody;
    this.recyclerTop = recyclerTop;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static CommunitySquareFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunitySquareFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunitySquareFeedFragmentBinding>inflateInternal(inflater, R.layout.community_square_feed_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommunitySquareFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunitySquareFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunitySquareFeedFragmentBinding>inflateInternal(inflater, R.layout.community_square_feed_fragment, null, false, component);
  }

  public static CommunitySquareFeedFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunitySquareFeedFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_square_feed_fragment, or the cast fails.
    return (CommunitySquareFeedFragmentBinding)bind(component, view, R.layout.community_square_feed_fragment);
  }
}
